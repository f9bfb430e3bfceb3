/*
 * Holds the text of one SQL statement and runs it on a connection it is handed, closing only the
 * Statement it creates.
 */
package meltator.handlers.database;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class SQLStatementCommand {
	public SQLStatementCommand(String aStatement) {
		statement = aStatement;
	}

	void execute(Connection aConnection) throws SQLException {
		try (Statement aStatement = aConnection.createStatement()) {
			aStatement.execute(statement);
		}
	}

	public String toString() {
		return statement;
	}

	private String statement;
}
