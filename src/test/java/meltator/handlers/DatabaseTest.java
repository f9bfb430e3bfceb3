/*
 * Tests of the database tags, run as suites through MeltatorTest.run against the settings'
 * database. Each checks both the error messages, prefixed with suite and test name, and the rows
 * left in the tables after the test.
 */
package meltator.handlers;

import static meltator.MeltatorTest.query;
import static meltator.MeltatorTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import meltator.MeltatorProperties;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DatabaseTest {
	@Test
	public void changesAPreservedTableAndRestoresItAtTheEndOfTheTest() throws Exception {
		query("CREATE TABLE USERS(ID INT PRIMARY KEY, NAME VARCHAR(9), AGE INT)");
		query("INSERT INTO USERS VALUES(1,'Old',50),(5,'Eve',40)");
		// USERS is cleared and gets rows 1 to 3; row 2 becomes Rob aged 6, row 1 is deleted, every
		// age rises by one, and the delete over its own connection removes row 3. One row, 2 Rob
		// 7, is left, so the first assert passes and the expected count of 2 is the only error.
		assertEquals(Arrays.asList("s.t: Expected 2 records matching SELECT COUNT(*) FROM USERS but was 1."), run("", "<testSuite name='s'><acceptanceTest name='t'>"
				+ "<databaseState><databaseTable name='USERS'/></databaseState>"
				+ "<databaseTable name='USERS'><clearTable/><databaseInsert columns='ID,NAME' values=\"1,'Ann'\"/><databaseInsert values=\"2,'Bob',0\"/><databaseInsert values=\"3,'Cy',0\"/>"
				+ "<databaseUpdate where='ID=2'><fieldUpdate name='NAME' value=\"'Rob'\"/><fieldUpdate name='AGE' value='6'/></databaseUpdate><databaseDelete where='ID=1'/></databaseTable>"
				+ "<executeSQL sql='UPDATE USERS SET AGE=AGE+1'/><delete conn='" + MeltatorProperties.getJdbcURL() + ";USER=sa' table='USERS' filter='ID=3'/>"
				+ "<databaseAssert tableExpression='USERS' whereCondition=\"NAME='Rob' AND AGE=7\" expectedCount='1'/><databaseAssert tableExpression='USERS' expectedCount='2'/>"
				+ "</acceptanceTest></testSuite>"));
		// The table preserved by databaseState has its original two rows back after the test.
		assertEquals("1 Old 50 5 Eve 40 ", query("SELECT * FROM USERS ORDER BY ID"));
		// No table USERS_COPY is left once the test has ended.
		assertEquals("0 ", query("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME='USERS_COPY'"));
	}

	@Test
	public void recordsAFailingStatementWithItsTextAndGoesOn() throws Exception {
		// A failing statement gives two messages, its own text and the driver's error naming the
		// table, and the test still reaches the assert after it.
		List errors = run("", "<testSuite name='s'><acceptanceTest name='t'><databaseTable name='MISSING'><databaseInsert values='1'/></databaseTable>"
				+ "<databaseAssert tableExpression='USERS' expectedCount='-1'/></acceptanceTest></testSuite>");
		assertEquals("s.t: Trying to execute INSERT INTO MISSING VALUES(1)", errors.get(0));
		assertTrue(errors.get(1).toString().contains("MISSING"));
		assertTrue(errors.get(2).toString().startsWith("s.t: Expected -1 records"));
	}
}
