/*
 * Keeps values in a separate preferences file, named by the overridden getPreferencesName, and
 * reuses the parent's encrypt-on-write and decrypt-on-read. Each scoped accessor joins scope and
 * key into one stored key and forwards to the matching parent method.
 */
package de.ixvodex.dgri.http.security;

import android.content.Context;

/**
 * Wrapper for Longliving-SharedPreferences to encrypt them
 *
 */
public class LonglivingSharedPreferences extends SecuritySharedPreferences {

	protected final String preferencesName = "sam_long_live";
	
	public LonglivingSharedPreferences(Context context) {
		super(context);
	}

	/**
	 * The superclass constructor calls this to open the file, so the name must not depend on
	 * anything set in this class's constructor.
	 */
	@Override
	protected String getPreferencesName() {
		return "sam_long_live";
	}
	
	public boolean getScopedBoolean(String scope, String key, boolean defaultValue) {
		return getBooleanOrDefault(buildKey(scope, key), defaultValue);
	}
	
	public void putScopedBoolean(String scope, String key, boolean value) {
		putBoolean(buildKey(scope, key), value);
	}

	public int getScopedInt(String scope, String key, int defaultValue) {
		return getIntOrDefault(buildKey(scope, key), defaultValue);
	}
	
	public void putScopedInt(String scope, String key, int value) {
		putInt(buildKey(scope, key), value);
	}

	public long getScopedLong(String scope, String key, long defaultValue) {
		return getLongOrDefault(buildKey(scope, key), defaultValue);
	}
	
	public void putScopedLong(String scope, String key, long value) {
		putLong(buildKey(scope, key), value);
	}
	
	/**
	 * For example, scope "chat" and key "seen" give "chat_seen"; the pairs ("a_b", "c") and ("a",
	 * "b_c") both give "a_b_c" and so share one entry.
	 */
	private String buildKey(String scope, String key) {
		return scope + "_" + key;
	}	
}
