/*
 * Serializable payload of a pushed notification, mapped by Gson; the two string constants name two
 * of its JSON keys so they can be looked up directly.
 */
package de.sybelor.app.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ObjectGcmMessage implements Serializable {
    public static final String TITLE = "title";
    public static final String NOTIFICATION_TYPE = "notificationType";

    /**
     * Gson matches these constants by name, and a value not listed here leaves notificationType
     * null.
     */
    public enum NotificationType {
        SYSTEM_MESSAGE,
        MESSAGE,
        CONTACT_REQUEST,
        CONTACT_ACCEPT,
        PICTURE_LIKE,
        VISIT
    }

    /**
     * Filled from the JSON key userUuid, not from a key named like the field.
     */
    @SerializedName("userUuid")
    public String partnerUuid;

    @SerializedName("message")
    public String message;

    @SerializedName("title")
    public String title;

    @SerializedName("startingPoint")
    public String startingPoint;

    @SerializedName("targetActivity")
    public String targetActivity;

    @SerializedName("notificationType")
    public NotificationType notificationType;

    @SerializedName("pictureUrl")
    public String pictureUrl;

    /**
     * Both ids are strings here, unlike the int userId in UserObject.
     */
    @SerializedName("userId")
    public String userId;

    @SerializedName("partnerUserId")
    public String partnerUserId;

    @SerializedName("targetUrl")
    public String targetUrl;
}
