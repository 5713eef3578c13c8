/*
 * Thin wrapper over android.util.Log that writes every message under the one shared tag, prefixed
 * with the caller's tag and a colon. Nothing is written while enabled is false.
 */
package de.sybelor.app.logging;

import de.sybelor.app.SybelorApplication;

public class cLog {
	/**
	 * Copied from SybelorApplication.firstLaunch once, when this class is initialized; later
	 * changes to that flag are not seen unless enabled is assigned.
	 */
	public static boolean enabled = SybelorApplication.firstLaunch;
	public static String tag = "de.sybelor.app";

	public static void error(String tag, String message) {
		error(tag, message, null);
	}

	public static void error(String tag, String message, Throwable t) {
		if (enabled) {
			if (t != null)
				android.util.Log.e(cLog.tag, tag+": "+message, t);
			else
				android.util.Log.e(cLog.tag, tag+": "+message);
		}
	}

	public static void debug(String tag, String message) {
		debug(tag, message, null);
	}

	public static void debug(String tag, String message, Throwable t) {
		if (enabled) {
			if (t != null)
				android.util.Log.d(cLog.tag, tag+": "+message, t);
			else
				android.util.Log.d(cLog.tag, tag+": "+message);
		}
	}

	public static void info(String tag, String message) {
		if (enabled)
			android.util.Log.i(cLog.tag, tag + ": " + message);
	}

	public static void verbose(String tag, String message) {
		verbose(tag, message, null);
	}

	public static void verbose(String tag, String message, Throwable t) {
		if (enabled) {
			if (t != null)
				android.util.Log.v(cLog.tag, tag+": "+message, t);
			else
				android.util.Log.v(cLog.tag, tag + ": " + message);
		}
	}
	
	public static void errorLong(String tag, String message) {
		if (enabled) {
			// log in chunks of 1000 characters
			for (int i = 0; i <= message.length() / 1000; i++) {
				int start = i * 1000;
				int end = (i + 1) * 1000;
				end = end > message.length() ? message.length() : end;
				android.util.Log.e(cLog.tag, tag + ": " + message.substring(start, end));
			}
		}
	}
}
