/*
 * Adds app-specific status codes, numbered 533 to 538 plus 600, to the constants inherited from
 * Apache's HttpStatus so both sets are reachable through one interface.
 */
package de.sybelor.app.data.interfaces;

public interface HttpStatus extends org.apache.http.HttpStatus {

	public static final int SC_APP_VERSION_FORCE_UPDATE = 535;
	public static final int SC_APP_VERSION_NOT_VALID = 536;
	public static final int SC_END_OF_LIFE = 538;
	public static final int SC_MAINTENANCE = 537;
	public static final int SC_MISSING_DEVICE_ID = 533;
	public static final int SC_MISSING_ROLE_ONBOARDED_USER = 534;
    // code for notification about old page
    public static final int SC_PAGE_RELOAD = 600;
}
