/*
 * Wraps a checked exception as unchecked; Meltator.run records it as an error of the file.
 */
package meltator;

public class MeltatorRuntimeExceptionContainer extends RuntimeException {
	public MeltatorRuntimeExceptionContainer(Exception anException) {
		super(anException);
	}
}
