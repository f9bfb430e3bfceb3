/*
 * Runs SQL against a database whose connections a subclass supplies through getConnection, opening
 * a fresh connection per operation and closing it when that operation ends. executeCommand runs
 * one statement at once; addCommand queues statements that executeCommands later runs together.
 * tableExists and copyTable turn SQLException into the unchecked container.
 */
package meltator.handlers.database;

import meltator.MeltatorRuntimeExceptionContainer;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Each call opens its own connection and closes it again.
 */
public abstract class DatabaseConnection {
	public abstract Connection getConnection() throws SQLException;

	public void executeCommand(SQLStatementCommand aCommand) throws SQLException {
		try (Connection aConnection = getConnection()) {
			aCommand.execute(aConnection);
		}
	}

	public void addCommand(SQLStatementCommand aCommand) {
		commands.add(aCommand);
	}

	/**
	 * Runs the queued commands in one transaction and empties the queue.
	 */
	public void executeCommands() throws SQLException {
		try (Connection aConnection = getConnection()) {
			// With auto-commit off the queued commands form one transaction: if one throws, commit
			// is never reached.
			aConnection.setAutoCommit(false);
			for (int index = 0; index < commands.size(); index++)
				((SQLStatementCommand) commands.get(index)).execute(aConnection);
			aConnection.commit();
		} finally {
			// The queue is emptied even on failure, so the next call does not rerun a failed
			// batch.
			commands.clear();
		}
	}

	public boolean tableExists(String aTableName) {
		try (Connection aConnection = getConnection()) {
			DatabaseMetaData aMetaData = aConnection.getMetaData();
			// An unquoted name is stored in the case that the database folds it to.
			String aStoredName = aMetaData.storesUpperCaseIdentifiers() ? aTableName.toUpperCase() : aMetaData.storesLowerCaseIdentifiers() ? aTableName.toLowerCase() : aTableName;
			// Null catalog and schema search every schema; e.g. where upper case is stored,
			// 'users' is looked up as USERS.
			try (ResultSet aTables = aMetaData.getTables(null, null, aStoredName, null)) {
				return aTables.next();
			}
		} catch (SQLException anException) {
			throw new MeltatorRuntimeExceptionContainer(anException);
		}
	}

	public void copyTable(String aFrom, String aTo) {
		try {
			// CREATE TABLE ... AS SELECT makes aTo a new table holding the columns and rows of
			// aFrom.
			executeCommand(new SQLStatementCommand("CREATE TABLE " + aTo + " AS SELECT * FROM " + aFrom));
		} catch (SQLException anException) {
			throw new MeltatorRuntimeExceptionContainer(anException);
		}
	}

	private List commands = new ArrayList();
}
