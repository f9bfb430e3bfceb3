/*
 * Runs one acceptance test between its start and end tag. Start records the time, names the test
 * after the enclosing suite, initializes the application and runs an optional setup script. End
 * runs an optional teardown script, restores any preserved database tables, closes the application
 * and prints the elapsed seconds. Nested database-state tags pass their tables in through
 * setDatabaseState before end runs.
 */
package meltator.handlers;

import meltator.MeltatorProperties;
import meltator.MeltatorTagHandler;
import meltator.MeltatorTestState;

import java.util.Date;

import org.xml.sax.Attributes;

public class AcceptanceTestHandler implements MeltatorTagHandler {
	public void end(MeltatorTestState anMeltatorState) {
		// The teardown script runs before the restore, so any changes it makes to preserved tables
		// are also replaced by the snapshots.
		executeAutomaticScript(anMeltatorState, getTearDownScriptName());
		if (databaseState != null)
			databaseState.restore(anMeltatorState);

		anMeltatorState.closeApplication();

		// The elapsed milliseconds are divided by 1000.0, so 2500 ms prints as 2.5 seconds; this
		// relies on start having set testStart.
		System.out.println("Finished test at " + new Date() + ": " + (new Date().getTime() - testStart.getTime()) / 1000.0 + " seconds.");
	}

	public void start(MeltatorTestState anMeltatorState, Attributes attributes) {
		testStart = new Date();
		System.out.println("Starting test " + attributes.getValue("name") + " at " + testStart);
		// The name takes the form "suite.test", which needs a TestSuiteHandler to be reachable
		// through peek.
		anMeltatorState.setTestName(getTestSuiteName(anMeltatorState) + "." + attributes.getValue("name"));
		anMeltatorState.initializeApplication();
		executeAutomaticScript(anMeltatorState, getSetupScriptName());
	}

	private void executeAutomaticScript(MeltatorTestState anMeltatorState, String aName) {
		// A null or empty name means no script is configured, so nothing runs.
		if (aName != null && !"".equals(aName))
			getTestScriptHandler().executeScript(anMeltatorState, aName);
	}

	protected String getSetupScriptName() {
		return MeltatorProperties.getSetupScriptName();
	}

	protected String getTearDownScriptName() {
		return MeltatorProperties.getTearDownScriptName();
	}

	protected ScriptRunner getTestScriptHandler() {
		return new TestScriptHandler();
	}

	private String getTestSuiteName(MeltatorTestState anMeltatorState) {
		return ((TestSuiteHandler) anMeltatorState.peek(TestSuiteHandler.class)).getTestSuiteName();
	}

	/**
	 * The first state is kept, and later ones merge their tables into it, skipping tables its list
	 * already contains.
	 */
	public void setDatabaseState(DatabaseStateHandler aDatabaseState) {
		if (databaseState == null)
			databaseState = aDatabaseState;
		else
			databaseState.addAllTables(aDatabaseState);
	}

	public boolean equals(Object anObject) {
		return anObject instanceof AcceptanceTestHandler;
	}

	private DatabaseStateHandler databaseState;
	private Date testStart;
}
