package meltator;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The start: runs each suite file named, each in a new state, and exits 1 when any error was
 * recorded. Tag "databaseInsert" is run by meltator.handlers.DatabaseInsertHandler.
 */
public class Meltator extends DefaultHandler {
	Meltator(MeltatorTestState anMeltatorState) {
		meltatorState = anMeltatorState;
	}

	public static void main(String args[]) {
		int errors = 0;
		for (int index = 0; index < args.length; index++) {
			MeltatorTestState anMeltatorState = new MeltatorTestState();
			run(anMeltatorState, new File(args[index]));
			List messages = anMeltatorState.getErrorMessages();
			for (int message = 0; message < messages.size(); message++)
				System.out.println(messages.get(message));
			errors += messages.size();
		}
		System.out.println(errors + " errors.");
		// The exit status is 1 when any suite file recorded an error, and 0 otherwise.
		System.exit(errors > 0 ? 1 : 0);
	}

	/**
	 * Runs one file in the given state. A failure is recorded as an error of the file, and the
	 * handlers it left open are dropped.
	 */
	public static void run(MeltatorTestState anMeltatorState, File aFile) {
		// Counts the handlers already open before this file is parsed. A nested run started from a
		// script tag then pops only the handlers its own file pushed, and its caller's stay in
		// place.
		int depth = anMeltatorState.peekAll(MeltatorTagHandler.class).length;
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(aFile, new Meltator(anMeltatorState));
		} catch (IOException | SAXException | ParserConfigurationException | MeltatorRuntimeExceptionContainer anException) {
			anMeltatorState.appendErrorMessage(aFile + ": " + anException);
			// After a failure, pops back to the depth this file started at. The parser never
			// reached the closing tags of these handlers, so their end() is never called.
			while (anMeltatorState.peekAll(MeltatorTagHandler.class).length > depth)
				anMeltatorState.pop();
		}
	}

	public void startElement(String aNamespace, String aLocalName, String aTagName, Attributes attributes) throws SAXException {
		MeltatorTagHandler aHandler;
		try {
			// A tag name becomes a class name by upper-casing its first letter. For example,
			// "databaseInsert" becomes meltator.handlers.DatabaseInsertHandler. The class needs a
			// no-argument constructor.
			aHandler = (MeltatorTagHandler) Class.forName("meltator.handlers." + Character.toUpperCase(aTagName.charAt(0)) + aTagName.substring(1) + "Handler").getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException anException) {
			throw new SAXException("Unknown tag " + aTagName);
		}
		// The handler is pushed before start(), so during start() it can find itself and its
		// enclosing handlers through peek.
		meltatorState.push(aHandler);
		aHandler.start(meltatorState, attributes);
	}

	public void endElement(String aNamespace, String aLocalName, String aTagName) {
		((MeltatorTagHandler) meltatorState.peek(MeltatorTagHandler.class)).end(meltatorState);
		// The handler is popped only after end(), so it can still see its enclosing handlers while
		// it finishes.
		meltatorState.pop();
	}

	private MeltatorTestState meltatorState;
}
