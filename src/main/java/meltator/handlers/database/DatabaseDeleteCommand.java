/*
 * A DELETE statement for one table, limited by an optional filter; without one every row goes.
 */
package meltator.handlers.database;

public class DatabaseDeleteCommand extends SQLStatementCommand {
	public DatabaseDeleteCommand(String aTableName) {
		this(aTableName, null);
	}

	public DatabaseDeleteCommand(String aTableName, String aFilter) {
		super("DELETE FROM " + aTableName + (aFilter != null ? " WHERE " + aFilter : ""));
	}
}
