package meltator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * What the handlers of one run share: the stack of open handlers, the error messages and the
 * application under test.
 */
public class MeltatorTestState {
	public void push(MeltatorTagHandler aHandler) {
		handlers.add(aHandler);
	}

	public void pop() {
		// Removes the innermost handler. On an empty stack this throws IndexOutOfBoundsException.
		handlers.remove(handlers.size() - 1);
	}

	/**
	 * The innermost open handler that is an instance of aClass, or null.
	 */
	public Object peek(Class aClass) {
		Object found[] = peekAll(aClass);
		return found.length > 0 ? found[0] : null;
	}

	/**
	 * The open handlers that are instances of aClass, innermost first.
	 */
	public Object[] peekAll(Class aClass) {
		List found = new ArrayList();
		// Walks from the end of the list, because the last handler pushed is the innermost one.
		for (int index = handlers.size() - 1; index >= 0; index--)
			if (aClass.isInstance(handlers.get(index)))
				found.add(handlers.get(index));
		return found.toArray();
	}

	public void setTestName(String aTestName) {
		testName = aTestName;
	}

	public void appendErrorMessage(String aMessage) {
		// Once a test name "t" is set, the message "x" is stored as "t: x".
		errorMessages.add((testName != null ? testName + ": " : "") + aMessage);
	}

	public void appendErrorMessage(Throwable aThrowable) {
		appendErrorMessage(aThrowable.toString());
	}

	public List getErrorMessages() {
		// This is the live list, so messages appended later also appear in a list obtained
		// earlier.
		return errorMessages;
	}

	/**
	 * Opens a new browser session on the application URL. Without one, nothing is opened.
	 */
	public void initializeApplication() {
		String anApplicationURL = MeltatorProperties.getApplicationURL();
		// With an unset or empty URL, no session is opened and the current page stays as it was
		// (null on a new state).
		if (anApplicationURL != null && !"".equals(anApplicationURL))
			try {
				// Each call starts a new session instead of reusing the previous one.
				session = Jsoup.newSession();
				openPage(session.newRequest(anApplicationURL));
			} catch (IOException anException) {
				// A failing first page is recorded rather than thrown. The session stays set even
				// though no page was loaded.
				appendErrorMessage(anException);
			}
	}

	public void closeApplication() {
		session = null;
		currentPage = null;
	}

	public String getPageDescriptionDirectory() {
		return MeltatorProperties.getPageDescriptionDirectory();
	}

	public Connection getSession() {
		return session;
	}

	public Document getCurrentPage() {
		return currentPage;
	}

	/**
	 * Sends the request by its own method; the answer becomes the current page, and its HTML is
	 * returned as it was sent.
	 */
	public String openPage(Connection aRequest) throws IOException {
		Connection.Response aResponse = aRequest.execute();
		// The body is taken before parsing, so the caller gets the HTML exactly as the server sent
		// it.
		String html = aResponse.body();
		currentPage = aResponse.parse();
		return html;
	}

	private List handlers = new ArrayList();
	private List errorMessages = new ArrayList();
	private String testName;
	private Connection session;
	private Document currentPage;
}
