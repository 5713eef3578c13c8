/*
 * Gson-mapped single message with public fields, holding the sender's nickname, uuid and gender,
 * the message body and state id, and its date in several string forms taken as the server sends
 * them.
 */
package de.sybelor.app.backend.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConversationMessage implements Serializable {

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("userUuid")
    public String userUuid;

    /**
     * Mapped from the JSON key "date". It is separate from messageDate and dateCaption.
     */
    @SerializedName("date")
    public String dateString;

    @SerializedName("type")
    public String type;

    @SerializedName("gender")
    public String gender;

    @SerializedName("dateCaption")
    public String dateCaption;

    @SerializedName("messageBody")
    public String messageBody;

    @SerializedName("messageStateId")
    public int messageStateId;

    @SerializedName("messageDate")
    public String messageDate;

}
