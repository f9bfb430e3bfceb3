/*
 * Runs a named script against a test state; TestScriptHandler implements it.
 */
package meltator.handlers;

import meltator.MeltatorTestState;

public interface ScriptRunner {
	void executeScript(MeltatorTestState anMeltatorState, String aName);
}
