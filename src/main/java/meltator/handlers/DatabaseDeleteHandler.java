/*
 * When its tag ends, deletes rows from the enclosing DatabaseTableHandler's table, using the where
 * attribute stored at start. An SQLException is rethrown wrapped in
 * MeltatorRuntimeExceptionContainer rather than appended to the state.
 */
package meltator.handlers;

import meltator.MeltatorRuntimeExceptionContainer;
import meltator.MeltatorTagHandler;
import meltator.MeltatorTestState;
import meltator.handlers.database.DatabaseConnectionFactory;
import meltator.handlers.database.SQLStatementCommand;

import java.sql.SQLException;

import org.xml.sax.Attributes;

public class DatabaseDeleteHandler implements MeltatorTagHandler {
	public void start(MeltatorTestState meltatorState, Attributes attributesList) {
		whereCondition = attributesList.getValue("where");
	}

	public void end(MeltatorTestState meltatorState) {
		try {
			DatabaseConnectionFactory.newConnection(meltatorState).executeCommand(new SQLStatementCommand("DELETE FROM " + getTableName(meltatorState) + getWhereClause()));
		} catch (SQLException anSQLException) {
			throw new MeltatorRuntimeExceptionContainer(anSQLException);
		}
	}

	private String getTableName(MeltatorTestState meltatorState) {
		return ((DatabaseTableHandler) meltatorState.peek(DatabaseTableHandler.class)).getTableName();
	}

	private String getWhereClause() {
		// where="ID=5" on table T yields "DELETE FROM T WHERE ID=5"; with no attribute, every row
		// is deleted.
		return whereCondition != null ? " WHERE " + whereCondition : "";
	}

	private String whereCondition;
}
