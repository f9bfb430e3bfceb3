/*
 * Handler of the testSuite tag that only keeps its name attribute, readable by code of this
 * package through getTestSuiteName.
 */
package meltator.handlers;

import meltator.MeltatorTagHandler;
import meltator.MeltatorTestState;

import org.xml.sax.Attributes;

public class TestSuiteHandler implements MeltatorTagHandler {
	public void start(MeltatorTestState anMeltatorState, Attributes attributes) {
		// Null when the tag has no name.
		testSuiteName = attributes.getValue("name");
	}

	public void end(MeltatorTestState anMeltatorState) {
	}

	String getTestSuiteName() {
		return testSuiteName;
	}

	private String testSuiteName;
}
