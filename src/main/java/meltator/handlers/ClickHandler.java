/*
 * Loads the page a click leads to: it takes the first link of the current page whose text equals
 * itemText exactly and opens that link in the state's session.
 */
package meltator.handlers;

import meltator.MeltatorTestState;

import java.io.IOException;

import junit.framework.AssertionFailedError;

import org.jsoup.nodes.Element;
import org.xml.sax.Attributes;

/**
 * Follows the link of the current page whose text is itemText.
 */
public class ClickHandler extends ClickHandlerLogic {
	protected String loadActualPage(MeltatorTestState anMeltatorState, String itemText, Attributes anAttributesList) {
		for (Element aLink : anMeltatorState.getCurrentPage().select("a[href]"))
			if (aLink.text().equals(itemText))
				try {
					// absUrl resolves a relative href such as '/welcome' against the page's
					// location, and the fetched page becomes the state's current page.
					return anMeltatorState.openPage(anMeltatorState.getSession().newRequest(aLink.absUrl("href")));
				} catch (IOException anException) {
					throw new AssertionFailedError(itemText + ": " + anException);
				}
		// Reached when no link text matched, including on a page without links.
		throw new AssertionFailedError("No link " + itemText);
	}
}
