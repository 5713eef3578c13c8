/*
 * Process-wide singleton that caches the current user object and backs it with a private
 * SharedPreferences file so it survives restarts. updateValue writes the object to memory and to
 * preferences as JSON, and getValue reloads it from preferences when memory is empty. The static
 * helpers read the user id, uuid and gender through getValue, which never returns null. Credits,
 * the premium flag and the profile picture flag live only in memory and are not persisted.
 */
package de.sybelor.app.data;

import android.content.Context;
import android.content.SharedPreferences;

import de.sybelor.app.SybelorApplication;
import de.sybelor.app.data.enums.Gender;
import de.sybelor.app.tools.JsonParser;

public class UserDataObject {
    private final SharedPreferences mPref;
    private static UserDataObject sInstance;
    private UserObject u;
    private Boolean hasProfilePicture;
    private Integer credits = 0;
    private boolean isPremium;

    private static final String PREF_NAME = "de.sybelor.app.PREF_USER_OBJECT";
    private static final String KEY_VALUE = "de.sybelor.app.PREF_USER_VALUE";

    private UserDataObject() {
        mPref = SybelorApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance, which opens the
     * preferences file in its private constructor.
     */
    public static synchronized UserDataObject getInstance() {
        UserDataObject instance = sInstance;
        if (instance == null)
            instance = sInstance = new UserDataObject();
        return instance;
    }

    public static boolean isPremium(){
        return getInstance().isPremium;
    }

    public static void setPremium(boolean isPremium) {
        getInstance().isPremium = isPremium;
    }

    public static int getUserId() {
        return getInstance().getValue().getUserId();
    }

    public Boolean getHasProfilePicture() {
        return hasProfilePicture;
    }

    public void setHasProfilePicture(Boolean b) {
        hasProfilePicture = b;
    }

    public Integer getCredits() {
        return credits;
    }
    public static Integer getCreditCount() {
        return getInstance().credits;
    }

    public void setCredits(Integer credits) {
        this.credits = credits;
    }

    public void updateValue(UserObject u) {
        if (u != null) {
            this.u = u;
            // The in-memory copy is set first, so reads see the new value at once, while apply()
            // writes the JSON asynchronously.
            mPref.edit().putString(KEY_VALUE, JsonParser.getDefaultGson().toJson(u)).apply();
        }
    }

    /**
     * Checks only the in-memory field, so after a restart it returns false until getValue has
     * reloaded a stored value.
     */
    public boolean isInitialized() {
        return u != null;
    }

    /**
     * Until a value is stored, each call retries the read and returns a new empty UserObject,
     * whose user id is 0 and whose gender defaults to f; a missing or unparsable stored string is
     * swallowed.
     */
    public UserObject getValue() {
        if (u == null) {
            try {
                u = JsonParser.getDefaultGson().fromJson(mPref.getString(KEY_VALUE, null), UserObject.class);
            } catch (Exception e) {
                // ignore
            }
        }
        return u != null ? u : new UserObject();
    }

    public static boolean isMale() {
        return getInstance().getValue().getGender().equals("m");
    }

    public static boolean isFemale() {
        return getInstance().getValue().getGender().equals("f");
    }

    public static Gender getGender() {
        return Gender.getGenderByString(getInstance().getValue().getGender());
    }

    public static String getUserUuid() {
        return getInstance().getValue().getUserUuid();
    }

    public static void updateCredits(int credits) {
        getInstance().setCredits(credits);
    }
}
