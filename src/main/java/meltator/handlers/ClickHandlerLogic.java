/*
 * Base for tags that load a page by item text and can compare it with an expected page
 * description. Start copies the tag's attributes into the WebPageAsserter settings, lets the
 * subclass load the HTML, and asserts only when a pageDescription attribute is present. An
 * assertion failure becomes an error message on the test state.
 */
package meltator.handlers;

import meltator.MeltatorTagHandler;
import meltator.MeltatorTestState;

import junit.framework.AssertionFailedError;

import org.xml.sax.Attributes;

public abstract class ClickHandlerLogic extends WebPageAsserter implements MeltatorTagHandler {
	public void start(MeltatorTestState anMeltatorState, Attributes attributes) {
		try {
			setPageDescription(attributes.getValue(PAGE_DESCRIPTION));
			setPreTranslation(attributes.getValue(PRE_TRANSLATION));
			// The base directory comes from the test state rather than from the tag.
			setBaseDirectory(anMeltatorState.getPageDescriptionDirectory());
			setNoTransform(attributes.getValue(NO_TRANSFORM));
			String html = loadActualPage(anMeltatorState, attributes.getValue(ITEM_TEXT), attributes);
			if (getPageDescription() != null) {
				assertPageAsExpected(html);
			}
		} catch (AssertionFailedError anException) {
			anMeltatorState.appendErrorMessage(anException);
		}
	}

	/**
	 * Subclasses fetch the page for itemText and return its HTML for comparison.
	 */
	protected abstract String loadActualPage(MeltatorTestState anMeltatorState, String itemText, Attributes anAttributesList);

	public void end(MeltatorTestState anMeltatorState) {
	}

	static final String PAGE_DESCRIPTION = "pageDescription";
	static final String PRE_TRANSLATION = "preTranslation";
	static final String NO_TRANSFORM = "noTransform";
	static final String ITEM_TEXT = "itemText";
}
