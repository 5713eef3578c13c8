/*
 * Plain enum of three contact states with no labels or lookups.
 */
package de.sybelor.app.data.enums;

public enum ContactState {
	DENIED,
	PENDING,
	ACCEPTED;	
}
