/*
 * Serializable user record read by Gson whose string getters substitute fixed defaults for null
 * fields, so those getters never return null.
 */
package de.sybelor.app.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * UserObject Class
 * <p/><p/>
 * Class for UserObject-objects
 */
public class UserObject implements Serializable {

    @SerializedName("userUuid")
    public String _userUuid;

    @SerializedName("userId")
    public int _userId;

    @SerializedName("jsessionid")
    public String _jsessionid;

    @SerializedName("gender")
    public String _gender;

    @SerializedName("nickname")
    public String _nickname;

    public String getNickname() {
        return replaceIfNull(_nickname, "Default");
    }

    public String getGender() {
        return replaceIfNull(_gender, "f");
    }

    public String getUserUuid() {
        return replaceIfNull(_userUuid, "0");
    }

    public int getUserId() {
        return _userId;
    }

    public String getJsessionId() {
        return replaceIfNull(_jsessionid, "0");
    }
    /**
     * Generic null fallback: replaceIfNull(null, "f") returns "f", and any non-null value is
     * returned unchanged.
     */
    public static <T> T replaceIfNull(T value, T replaceIfNullValue) {
        return value != null ? value: replaceIfNullValue;
    }
}
