/*
 * Serializable wrapper for a single string that Gson reads from the key message.
 */
package de.sybelor.app.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ObjectResponseData implements Serializable {

    @SerializedName("message")
    public String message;
}
