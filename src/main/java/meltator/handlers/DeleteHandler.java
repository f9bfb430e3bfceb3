/*
 * At tag start, deletes rows using the table and filter attributes over a connection opened
 * through DriverManager from the conn attribute. It bypasses the enclosing-table lookup and the
 * connection factory; an SQLException is appended to the test state.
 */
package meltator.handlers;

import meltator.MeltatorTagHandler;
import meltator.MeltatorTestState;
import meltator.handlers.database.DatabaseConnection;
import meltator.handlers.database.DatabaseDeleteCommand;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.xml.sax.Attributes;

public class DeleteHandler implements MeltatorTagHandler {
	static {
		try {
			// Loads the JDBC-ODBC bridge driver class so that DriverManager can find it; a failure
			// to load is ignored.
			Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		} catch (Exception exc) {
		}
	}

	public void start(MeltatorTestState meltatorState, final Attributes attributesList) {
		try {
			// The anonymous subclass supplies only getConnection; running the command is left to
			// DatabaseConnection.
			new DatabaseConnection() {
				public Connection getConnection() throws SQLException {
					return DriverManager.getConnection(attributesList.getValue("conn"));
				}
			}.executeCommand(new DatabaseDeleteCommand(attributesList.getValue("table"), attributesList.getValue("filter")));
		} catch (SQLException anException) {
			meltatorState.appendErrorMessage(anException);
		}
	}

	public void end(MeltatorTestState meltatorState) {
	}
}
