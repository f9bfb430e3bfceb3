package meltator.handlers.database;

import meltator.MeltatorProperties;
import meltator.MeltatorTestState;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DatabaseConnectionFactory {
	/**
	 * A connection to the database of the settings. Nothing is opened until a command runs.
	 */
	public static DatabaseConnection newConnection(MeltatorTestState anMeltatorState) {
		return new DatabaseConnection() {
			public Connection getConnection() throws SQLException {
				// The settings are read for every connection, so a system property changed between
				// calls takes effect.
				return DriverManager.getConnection(MeltatorProperties.getJdbcURL(), MeltatorProperties.getJdbcUser(), MeltatorProperties.getJdbcPassword());
			}
		};
	}
}
