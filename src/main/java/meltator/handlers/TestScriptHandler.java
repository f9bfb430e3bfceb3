package meltator.handlers;

import meltator.Meltator;
import meltator.MeltatorProperties;
import meltator.MeltatorTagHandler;
import meltator.MeltatorTestState;

import java.io.File;

import org.xml.sax.Attributes;

/**
 * Runs the script file "name".xml of the script directory in the same state. Without a name it
 * runs nothing, so that it can be the root of a script file.
 */
public class TestScriptHandler implements ScriptRunner, MeltatorTagHandler {
	public void executeScript(MeltatorTestState anMeltatorState, String aName) {
		// A name of "login" runs <scriptDirectory>/login.xml. If that file fails, only the
		// handlers it opened are popped, and the error is recorded in the same state.
		Meltator.run(anMeltatorState, new File(MeltatorProperties.getScriptDirectory(), aName + ".xml"));
	}

	public void start(MeltatorTestState anMeltatorState, Attributes attributes) {
		if (attributes.getValue("name") != null)
			executeScript(anMeltatorState, attributes.getValue("name"));
	}

	public void end(MeltatorTestState anMeltatorState) {
	}
}
