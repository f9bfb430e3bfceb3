/*
 * Builds an UPDATE for the enclosing table. Start stores the where attribute and resets the field
 * list, nested tags call appendFieldUpdate, and end executes the statement. An SQLException is
 * appended to the test state.
 */
package meltator.handlers;

import meltator.MeltatorTagHandler;
import meltator.MeltatorTestState;
import meltator.handlers.database.DatabaseConnectionFactory;
import meltator.handlers.database.SQLStatementCommand;

import java.sql.SQLException;

import org.xml.sax.Attributes;

public class DatabaseUpdateHandler implements MeltatorTagHandler {
	public void appendFieldUpdate(String aFieldName, String aNewValue) {
		// A comma goes only between entries, so appending (A,1) then (B,'x') gives "A=1,B='x'";
		// values are inserted exactly as given.
		updatedFields.append((updatedFields.length() > 0 ? "," : "") + aFieldName + "=" + aNewValue);
	}

	public void start(MeltatorTestState meltatorState, Attributes attributes) {
		whereCondition = attributes.getValue("where");
		// The buffer is created here, so appendFieldUpdate works only after start.
		updatedFields = new StringBuffer();
	}

	public void end(MeltatorTestState anMeltatorState) {
		try {
			// For table T, this gives "UPDATE T SET A=1,B='x' WHERE ID=2"; with no fields
			// appended, SET is followed by nothing.
			SQLStatementCommand anUpdateCommand = new SQLStatementCommand("UPDATE " + getTableName(anMeltatorState) + " SET " + getFieldValues() + getWhereClause());
			DatabaseConnectionFactory.newConnection(anMeltatorState).executeCommand(anUpdateCommand);
		} catch (SQLException anException) {
			anMeltatorState.appendErrorMessage(anException);
		}
	}

	private String getTableName(MeltatorTestState anMeltatorState) {
		return ((DatabaseTableHandler) anMeltatorState.peek(DatabaseTableHandler.class)).getTableName();
	}

	private StringBuffer getFieldValues() {
		return updatedFields;
	}

	private String getWhereClause() {
		return whereCondition != null ? " WHERE " + whereCondition : "";
	}

	private StringBuffer updatedFields;
	private String whereCondition;
}
