/*
 * Requires implementers to supply a name string through getName.
 */
package de.sybelor.app.data.interfaces;

public interface BackendLabel {
	String getName();
}
