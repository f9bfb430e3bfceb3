package meltator.handlers;

import meltator.MeltatorTagHandler;
import meltator.MeltatorTestState;

import org.xml.sax.Attributes;

/**
 * Sets one field of the enclosing databaseUpdate. The value is passed as written, so a string
 * value must carry its own SQL quotes, e.g. "'Rob'". With no enclosing databaseUpdate, peek
 * returns null and start throws NullPointerException.
 */
public class FieldUpdateHandler implements MeltatorTagHandler {
	/**
	 * Must be nested inside a DatabaseUpdateHandler, which receives the field and its new value.
	 */
	public void start(MeltatorTestState anMeltatorTestState, Attributes anAttributesList) {
		((DatabaseUpdateHandler) anMeltatorTestState.peek(DatabaseUpdateHandler.class)).appendFieldUpdate(anAttributesList.getValue("name"), anAttributesList.getValue("value"));
	}

	public void end(MeltatorTestState anMeltatorTestState) {
	}
}
