/*
 * Tests of the runner that write suites and scripts to temporary files, run them through
 * Meltator.run with a fresh state, and check the recorded errors and the database rows they
 * changed. run and query are shared helpers that DatabaseTest and WebTest import. query uses the
 * settings' JDBC connection, so these tests need the database that meltator.properties or system
 * properties name.
 */
package meltator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import meltator.handlers.database.DatabaseConnectionFactory;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import org.junit.Test;

public class MeltatorTest {
	@Test
	public void runsSetupBodyAndTeardownOfEachTestAndNamesItsErrors() throws Exception {
		File aScriptDirectory = Files.createTempDirectory("scripts").toFile();
		Files.writeString(new File(aScriptDirectory, "setup.xml").toPath(), "<testScript><executeSQL sql=\"INSERT INTO LOG(STEP) VALUES('setup')\"/></testScript>");
		Files.writeString(new File(aScriptDirectory, "teardown.xml").toPath(), "<testScript><executeSQL sql=\"INSERT INTO LOG(STEP) VALUES('teardown')\"/></testScript>");
		System.setProperty("meltator.scriptDirectory", aScriptDirectory.getPath());
		System.setProperty("meltator.setupScript", "setup");
		System.setProperty("meltator.tearDownScript", "teardown");
		query("CREATE TABLE LOG(ID INT AUTO_INCREMENT PRIMARY KEY, STEP VARCHAR(9))");
		// Test one's missing script is recorded, yet the insert after it still runs; test two sees
		// the rows setup, one, teardown, setup, so it expects 9 but counts 4.
		List errors = run("", "<testSuite name='suite'><acceptanceTest name='one'><testScript name='missing'/><executeSQL sql=\"INSERT INTO LOG(STEP) VALUES('one')\"/></acceptanceTest>"
				+ "<acceptanceTest name='two'><databaseAssert tableExpression='LOG' expectedCount='9'/></acceptanceTest></testSuite>");
		// System properties outlive this test, so they are set back before any assertion can
		// throw.
		System.setProperty("meltator.setupScript", "");
		System.setProperty("meltator.tearDownScript", "");
		// Only the start is checked; the rest is the parser's message about the missing file.
		assertTrue(errors.get(0).toString().startsWith("suite.one: " + new File(aScriptDirectory, "missing.xml")));
		assertEquals("suite.two: Expected 9 records matching SELECT COUNT(*) FROM LOG but was 4.", errors.get(1));
		assertEquals(2, errors.size());
		// Each test has setup run before its body and teardown after it, even when the body
		// recorded errors.
		assertEquals("setup one teardown setup teardown ", query("SELECT STEP FROM LOG ORDER BY ID"));
	}

	@Test
	public void recordsAnUnknownTagAsAnErrorOfItsFileAndClosesItsTags() throws Exception {
		MeltatorTestState anMeltatorState = new MeltatorTestState();
		// The misspelt tag has no handler class, so startElement throws and the parse stops with
		// testSuite still open.
		Meltator.run(anMeltatorState, write("<testSuite name='suite'><databaseInsrt/></testSuite>"));
		assertTrue(anMeltatorState.getErrorMessages().get(0).toString().endsWith("Unknown tag databaseInsrt"));
		// run popped every handler the failed file pushed, leaving the stack as it was.
		assertNull(anMeltatorState.peek(MeltatorTagHandler.class));
	}

	public static List run(String anApplicationURL, String aSuite) throws Exception {
		// An empty URL is one for which initializeApplication opens no session.
		System.setProperty("meltator.applicationURL", anApplicationURL);
		MeltatorTestState anMeltatorState = new MeltatorTestState();
		Meltator.run(anMeltatorState, write(aSuite));
		return anMeltatorState.getErrorMessages();
	}

	private static File write(String aSuite) throws Exception {
		File aFile = File.createTempFile("suite", ".xml");
		Files.writeString(aFile.toPath(), aSuite);
		return aFile;
	}

	/**
	 * Runs aStatement on the settings' database; a query's rows are returned, each value followed
	 * by a space.
	 */
	public static String query(String aStatement) throws SQLException {
		StringBuffer rows = new StringBuffer();
		// newConnection does not read its state argument, so null is passed.
		try (Connection aConnection = DatabaseConnectionFactory.newConnection(null).getConnection(); Statement aQuery = aConnection.createStatement()) {
			// execute returns true only when the statement yields a result set; e.g. a CREATE
			// returns an empty string.
			if (aQuery.execute(aStatement)) {
				ResultSet aResult = aQuery.getResultSet();
				while (aResult.next())
					for (int column = 1; column <= aResult.getMetaData().getColumnCount(); column++)
						rows.append(aResult.getString(column) + " ");
			}
		}
		return rows.toString();
	}
}
