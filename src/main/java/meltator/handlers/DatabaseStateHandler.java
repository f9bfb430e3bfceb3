/*
 * Collects the nested DatabaseTableHandlers that preserved their tables. On end it hands itself to
 * the enclosing AcceptanceTestHandler, which later calls restore to put each table back in list
 * order.
 */
package meltator.handlers;

import meltator.MeltatorTagHandler;
import meltator.MeltatorTestState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xml.sax.Attributes;

public class DatabaseStateHandler implements MeltatorTagHandler {
	public DatabaseStateHandler() {
		tables = new ArrayList();
	}

	/**
	 * Arrays.asList returns a fixed-size list, so addDatabaseTable on an instance built this way
	 * throws UnsupportedOperationException.
	 */
	DatabaseStateHandler(DatabaseTableHandler aTableHandler[]) {
		tables = Arrays.asList(aTableHandler);
	}

	List getTables() {
		return tables;
	}

	public void start(MeltatorTestState anMeltatorState, Attributes attributes) {
	}

	/**
	 * Requires an AcceptanceTestHandler to be reachable through peek.
	 */
	public void end(MeltatorTestState meltatorState) {
		((AcceptanceTestHandler) meltatorState.peek(AcceptanceTestHandler.class)).setDatabaseState(this);
	}

	void restore(MeltatorTestState anMeltatorState) {
		for (int index = 0; index < tables.size(); index++)
			((DatabaseTableHandler) tables.get(index)).restore(anMeltatorState);

	}

	void addDatabaseTable(DatabaseTableHandler aTableHandler) {
		tables.add(aTableHandler);
	}

	/**
	 * Tables already present, as judged by List.contains, are not added again.
	 */
	void addAllTables(DatabaseStateHandler aDatabaseState) {
		for (int index = 0; index < aDatabaseState.tables.size(); index++)
			if (!tables.contains(aDatabaseState.tables.get(index)))
				addDatabaseTable((DatabaseTableHandler) aDatabaseState.tables.get(index));

	}

	private List tables;
}
