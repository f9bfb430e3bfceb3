/*
 * Names a table for nested database tags. Inside a DatabaseStateHandler, start snapshots the table
 * into a copy named with a _COPY suffix, end registers the handler with that state, and restore
 * replaces the table's rows from the copy and drops the copy. Outside a state tag, it only
 * supplies the name through getTableName.
 */
package meltator.handlers;

import meltator.MeltatorTagHandler;
import meltator.MeltatorTestState;
import meltator.handlers.database.DatabaseConnection;
import meltator.handlers.database.DatabaseConnectionFactory;
import meltator.handlers.database.DatabaseDeleteCommand;
import meltator.handlers.database.SQLStatementCommand;

import java.sql.SQLException;

import org.xml.sax.Attributes;

public class DatabaseTableHandler implements MeltatorTagHandler {
	public DatabaseTableHandler() {
	}

	/**
	 * This constructor leaves preserve false, so restore does nothing unless start later sets it.
	 */
	public DatabaseTableHandler(String aTableName) {
		tableName = aTableName;
	}

	public void start(MeltatorTestState meltatorState, Attributes attributes) {
		tableName = attributes.getValue("name");
		// Preservation is chosen only when at least one DatabaseStateHandler is reachable through
		// peekAll.
		preserve = isInDatabaseState(meltatorState);
		if (preserve)
			preserve(meltatorState);
	}

	public void end(MeltatorTestState meltatorState) {
		if (preserve)
			((DatabaseStateHandler) meltatorState.peek(DatabaseStateHandler.class)).addDatabaseTable(this);
	}

	private void preserve(MeltatorTestState meltatorState) {
		DatabaseConnection aDatabaseConnection = getDatabaseConnection(meltatorState);
		// Table ORDERS is copied to ORDERS_COPY, but if that copy already exists, the earlier
		// snapshot is kept as is.
		if (!aDatabaseConnection.tableExists(getPreservedTableName()))
			aDatabaseConnection.copyTable(getTableName(), getPreservedTableName());
	}

	private DatabaseConnection getDatabaseConnection(MeltatorTestState meltatorState) {
		return DatabaseConnectionFactory.newConnection(meltatorState);
	}

	String getTableName() {
		return tableName;
	}

	private String getPreservedTableName() {
		return tableName + "_COPY";
	}

	void restore(MeltatorTestState anMeltatorState) {
		if (preserve)
			try {
				DatabaseConnection aDatabaseConnection = getDatabaseConnection(anMeltatorState);
				// The steps are queued in order (empty the table, copy the snapshot back, drop the
				// copy) and executed together; with no copy, nothing happens.
				if (aDatabaseConnection.tableExists(getPreservedTableName())) {
					aDatabaseConnection.addCommand(new DatabaseDeleteCommand(getTableName()));
					aDatabaseConnection.addCommand(new SQLStatementCommand("INSERT INTO " + getTableName() + " SELECT * FROM " + getPreservedTableName()));
					aDatabaseConnection.addCommand(new SQLStatementCommand("DROP TABLE " + getPreservedTableName()));
					aDatabaseConnection.executeCommands();
				}
			} catch (SQLException anException) {
				anMeltatorState.appendErrorMessage(anException);
			}
	}

	private boolean isInDatabaseState(MeltatorTestState meltatorState) {
		return meltatorState.peekAll(DatabaseStateHandler.class).length > 0;
	}

	private String tableName;
	private boolean preserve;
}
