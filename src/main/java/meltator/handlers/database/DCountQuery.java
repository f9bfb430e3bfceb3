/*
 * Builds a COUNT(*) query over a table expression with an optional condition and runs it on a
 * connection it is handed.
 */
package meltator.handlers.database;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DCountQuery {
	public DCountQuery(String aTableExpression, String aWhereCondition) {
		// Both parts go in as SQL text; e.g. ('USERS', "AGE=7") gives SELECT COUNT(*) FROM USERS
		// WHERE AGE=7.
		query = "SELECT COUNT(*) FROM " + aTableExpression + (aWhereCondition != null ? " WHERE " + aWhereCondition : "");
	}

	/**
	 * Closes the connection it is handed.
	 */
	public long getCount(Connection aConnection) throws SQLException {
		try (aConnection; Statement aStatement = aConnection.createStatement(); ResultSet aResult = aStatement.executeQuery(query)) {
			// COUNT(*) yields exactly one row, so a single next() reaches it.
			aResult.next();
			return aResult.getLong(1);
		}
	}

	public String toString() {
		return query;
	}

	private String query;
}
