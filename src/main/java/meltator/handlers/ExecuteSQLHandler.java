/*
 * At tag start, runs the raw SQL in the sql attribute over a factory connection, appending any
 * SQLException to the test state.
 */
package meltator.handlers;

import meltator.MeltatorTagHandler;
import meltator.MeltatorTestState;
import meltator.handlers.database.DatabaseConnectionFactory;
import meltator.handlers.database.SQLStatementCommand;

import java.sql.SQLException;

import org.xml.sax.Attributes;

public class ExecuteSQLHandler implements MeltatorTagHandler {
	public void end(MeltatorTestState meltatorState) {
	}

	public void start(MeltatorTestState meltatorState, Attributes attr) {
		try {
			DatabaseConnectionFactory.newConnection(meltatorState).executeCommand(new SQLStatementCommand(attr.getValue("sql")));
		} catch (SQLException anSQLException) {
			meltatorState.appendErrorMessage(anSQLException);
		}
	}
}
