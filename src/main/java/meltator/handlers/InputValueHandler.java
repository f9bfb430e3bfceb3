/*
 * At tag start, passes the name and value attributes to the SubmitPageHandler reachable through
 * peek, which records them as an input value.
 */
package meltator.handlers;

import meltator.MeltatorTagHandler;
import meltator.MeltatorTestState;

import org.xml.sax.Attributes;

public class InputValueHandler implements MeltatorTagHandler {
	public void start(MeltatorTestState anMeltatorTestState, Attributes anAttributesList) {
		((SubmitPageHandler) anMeltatorTestState.peek(SubmitPageHandler.class)).setInputValue(anAttributesList.getValue("name"), anAttributesList.getValue("value"));
	}

	public void end(MeltatorTestState anMeltatorTestState) {
	}
}
