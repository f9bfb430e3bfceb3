/*
 * Checks that a count over tableExpression, filtered by whereCondition, equals expectedCount. A
 * mismatch or an SQLException is appended to the test state as a message.
 */
package meltator.handlers;

import meltator.MeltatorTagHandler;
import meltator.MeltatorTestState;
import meltator.handlers.database.DCountQuery;
import meltator.handlers.database.DatabaseConnectionFactory;

import java.sql.SQLException;

import org.xml.sax.Attributes;

public class DatabaseAssertHandler implements MeltatorTagHandler {
	public void start(MeltatorTestState meltatorState, Attributes attributesList) {
		try {
			String tableExpression = attributesList.getValue("tableExpression");
			// A missing or non-numeric expectedCount raises NumberFormatException, which this
			// catch does not handle.
			long expectedCount = Long.parseLong(attributesList.getValue("expectedCount"));
			DCountQuery aQuery = new DCountQuery(tableExpression, attributesList.getValue("whereCondition"));
			long actualCount = aQuery.getCount(DatabaseConnectionFactory.newConnection(meltatorState).getConnection());
			// With expected 3 and actual 2, the message reads "Expected 3 records matching <query>
			// but was 2."
			if (actualCount != expectedCount)
				meltatorState.appendErrorMessage("Expected " + expectedCount + " records matching " + aQuery + " but was " + actualCount + ".");
		} catch (SQLException anSQLException) {
			meltatorState.appendErrorMessage(anSQLException);
		}
	}

	public void end(MeltatorTestState meltatorState) {
	}
}
