/*
 * At tag start, deletes the rows of the table named by the enclosing DatabaseTableHandler, using a
 * new connection from DatabaseConnectionFactory. An SQLException is appended to the test state as
 * an error message rather than thrown.
 */
package meltator.handlers;

import meltator.MeltatorTagHandler;
import meltator.MeltatorTestState;
import meltator.handlers.database.DatabaseConnectionFactory;
import meltator.handlers.database.DatabaseDeleteCommand;

import java.sql.SQLException;

import org.xml.sax.Attributes;

public class ClearTableHandler implements MeltatorTagHandler {
	public void start(MeltatorTestState anMeltatorTestState, Attributes anAttributesList) {
		try {
			DatabaseConnectionFactory.newConnection(anMeltatorTestState).executeCommand(new DatabaseDeleteCommand(getTableName(anMeltatorTestState)));
		} catch (SQLException anSQLException) {
			anMeltatorTestState.appendErrorMessage(anSQLException);
		}
	}

	private String getTableName(MeltatorTestState anMeltatorTestState) {
		return ((DatabaseTableHandler) anMeltatorTestState.peek(DatabaseTableHandler.class)).getTableName();
	}

	public void end(MeltatorTestState anMeltatorTestState) {
	}

	/**
	 * Any two instances compare equal, whatever their state.
	 */
	public boolean equals(Object anObject) {
		return anObject instanceof ClearTableHandler;
	}
}
