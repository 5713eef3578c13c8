/*
 * Three boosting states, each carrying a label returned by getName, with a lookup from label back
 * to state.
 */
package de.sybelor.app.data.enums;

import de.sybelor.app.data.interfaces.BackendLabel;

public enum BoostingState implements BackendLabel {
	DENIED("DENIED"), INACTIVE("INACTIVE"), ACTIVE("ACTIVE");

	private String name;

	private BoostingState(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return this.name;
	}

	/**
	 * Matches only the INACTIVE and ACTIVE labels; any other string gives null.
	 */
	public static BoostingState getState(String name) {
		if (name.equals(INACTIVE.name)) {
			return BoostingState.INACTIVE;
		} else if (name.equals(ACTIVE.name)) {
			return BoostingState.ACTIVE;
		} else {
			return null;
		}
	}
}
