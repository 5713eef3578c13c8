/*
 * Serializable pair of two string fields that Gson reads from the JSON keys u and r.
 */
package de.sybelor.app.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ObjectRestData implements Serializable {

    @SerializedName("u")
    public String u;

    @SerializedName("r")
    public String r;
}
