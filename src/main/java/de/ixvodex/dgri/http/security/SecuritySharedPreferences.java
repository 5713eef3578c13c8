/*
 * Wraps a private SharedPreferences file so that every value is stored as text encrypted with the
 * installation ID as key. Ints, booleans and longs are turned into strings and go through
 * putString and getString. Subclasses choose the file through getPreferencesName, which the
 * constructor calls.
 */
package de.ixvodex.dgri.http.security;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wrapper for SharedPreferences to encrypt it
 *
 */
public class SecuritySharedPreferences {

	private SharedPreferences preferences;
	/**
	 * This is the key for every stored value, so values written under one installation ID do not
	 * decrypt under another, and getString then returns null.
	 */
	private String installationId;
	private Encryption encryption = new Encryption();
	
	public SecuritySharedPreferences(Context context) {
		preferences = context.getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE);
		installationId = UniqueGenerator.getInstallationId(context);
	}

	protected String getPreferencesName() {
		return "sam_app_data";
	}
	
	public void putString(String key, String value) {
		try {
			// An existing entry is removed first, so a null value only deletes the key.
			if(preferences.contains(key)) {
				preferences.edit().remove(key).commit();
				
				if(value == null) {
					return;
				}
			}
			// If encryption fails, or the key was absent and the value is null, this stores null,
			// which SharedPreferences treats as removing the key.
			String encryptedString = encryption.encrypt(installationId, value);
			preferences.edit().putString(key, encryptedString).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getString(String key) {
		String value = null;
		try {
			if (preferences.contains(key)) {
				// The result stays null when the key is absent or decryption fails.
				String encryptedString = preferences.getString(key, "");
				value = encryption.decrypt(installationId, encryptedString);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	
	public void putInt(String key, int value) {
		putString(key, ((Integer)value).toString());
	}
	
	public int getInt(String key) {
		// A null from getString makes Integer.valueOf throw NumberFormatException; getIntOrDefault
		// checks only that the key is present, not that it decrypts.
		return Integer.valueOf(getString(key));
	}
	
	public int getIntOrDefault(String key, int defaultValue) {
		return contains(key) ? getInt(key) : defaultValue;
	}


	public void putBoolean(String key, boolean value) {
		putString(key, ((Boolean)value).toString());
	}
	
	public boolean getBoolean(String key) {
		// Boolean.valueOf(null) is false, so an absent or unreadable entry reads as false.
		return Boolean.valueOf(getString(key));
	}

	public boolean getBooleanOrDefault(String key, boolean defaultValue) {
		return contains(key) ? getBoolean(key) : defaultValue;
	}
	
	
	public void putLong(String key, long value) {
		putString(key, ((Long)value).toString());
	}
	
	public long getLong(String key) {
		// Like getInt, this throws NumberFormatException when getString returns null.
		return Long.valueOf(getString(key));
	}

	public long getLongOrDefault(String key, long defaultValue) {
		return contains(key) ? getLong(key) : defaultValue;
	}
	
	public boolean remove(String key) {
		if(preferences.contains(key)) {
			// The result is true only when the key existed and the commit succeeded.
			boolean result = preferences.edit().remove(key).commit();
			return result;
		}
		return false;
	}

	public boolean contains(String key) {
		return preferences.contains(key);
	}
	
	public void clear2() {
		// Clears only this wrapper's preferences file.
		preferences.edit().clear().commit();
	}
	
}
