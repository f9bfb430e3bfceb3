/*
 * At tag start, inserts one row into the enclosing table, building the statement from the values
 * attribute and the optional columns attribute.
 */
package meltator.handlers;

import meltator.MeltatorTagHandler;
import meltator.MeltatorTestState;
import meltator.handlers.database.DatabaseConnectionFactory;
import meltator.handlers.database.SQLStatementCommand;

import java.sql.SQLException;

import org.xml.sax.Attributes;

public class DatabaseInsertHandler implements MeltatorTagHandler {
	public void start(MeltatorTestState meltatorState, Attributes attributesList) {
		// Table T with columns="A,B" and values="1,'x'" gives INSERT INTO T(A,B) VALUES(1,'x');
		// without columns, the parentheses are omitted.
		SQLStatementCommand anInsertCommand = new SQLStatementCommand("INSERT INTO " + getTableName(meltatorState) + getOptionalColumns(attributesList) + " VALUES(" + attributesList.getValue("values") + ")");
		try {
			DatabaseConnectionFactory.newConnection(meltatorState).executeCommand(anInsertCommand);
		} catch (SQLException anException) {
			// The statement text is logged before the exception so the failing SQL appears in the
			// messages.
			meltatorState.appendErrorMessage("Trying to execute " + anInsertCommand);
			meltatorState.appendErrorMessage(anException);
		}
	}

	private String getOptionalColumns(Attributes attribs) {
		return attribs.getValue("columns") != null ? "(" + attribs.getValue("columns") + ")" : "";
	}

	private String getTableName(MeltatorTestState meltatorState) {
		return ((DatabaseTableHandler) meltatorState.peek(DatabaseTableHandler.class)).getTableName();
	}

	public void end(MeltatorTestState meltatorState) {
	}
}
