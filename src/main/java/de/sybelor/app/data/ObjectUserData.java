/*
 * Serializable wrapper whose only field holds a UserObject that Gson parses from the JSON key u.
 */
package de.sybelor.app.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ObjectUserData implements Serializable {

    @SerializedName("u")
    public UserObject u;
}
