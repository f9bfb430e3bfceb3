package meltator.handlers;

import meltator.MeltatorTestState;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import junit.framework.AssertionFailedError;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.FormElement;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Submits the form of the current page that holds the submit button itemText, or the first form,
 * with the values of the nested inputValue tags. It runs at end(), once they are all set.
 */
public class SubmitPageHandler extends ClickHandlerLogic {
	public void start(MeltatorTestState anMeltatorState, Attributes attributes) {
		// SAX reuses its attributes, so a copy is kept for end().
		startAttributes = new AttributesImpl(attributes);
		// A new map for each element. The nested inputValue tags fill it before end() runs.
		inputValues = new HashMap();
	}

	public void end(MeltatorTestState anMeltatorState) {
		// The click logic runs here rather than in start(), using the copied attributes, so every
		// nested value has already been set.
		super.start(anMeltatorState, startAttributes);
	}

	public void setInputValue(String aName, String aValue) {
		inputValues.put(aName, aValue);
	}

	protected String loadActualPage(MeltatorTestState anMeltatorState, String itemText, Attributes anAttributesList) {
		// Forms are tried in page order. Without an itemText the first form is submitted, and with
		// no form at all the handler fails.
		for (FormElement aForm : anMeltatorState.getCurrentPage().forms())
			if (itemText == null || hasSubmitButton(aForm, itemText))
				try {
					// Only inputs whose name is a key of the map are changed; the others are
					// submitted with their page values. Setting the same name twice keeps the last
					// value.
					for (Element anInput : aForm.elements())
						if (inputValues.containsKey(anInput.attr("name")))
							anInput.val((String) inputValues.get(anInput.attr("name")));
					return anMeltatorState.openPage(aForm.submit());
				} catch (IOException anException) {
					throw new AssertionFailedError(itemText + ": " + anException);
				}
		throw new AssertionFailedError("No form with " + itemText);
	}

	private boolean hasSubmitButton(FormElement aForm, String itemText) {
		// A button matches by its value attribute or by its text, so both <input type=submit
		// value=Go> and <button>Go</button> are found.
		for (Element aButton : aForm.select("[type=submit], button"))
			if (itemText.equals(aButton.attr("value")) || itemText.equals(aButton.text()))
				return true;
		return false;
	}

	private Attributes startAttributes;
	private Map inputValues;
}
