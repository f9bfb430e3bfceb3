/*
 * Each tag's handler: Meltator calls start when the tag opens and end when it closes.
 */
package meltator;

import org.xml.sax.Attributes;

public interface MeltatorTagHandler {
	void start(MeltatorTestState anMeltatorState, Attributes attributes);

	void end(MeltatorTestState anMeltatorState);
}
