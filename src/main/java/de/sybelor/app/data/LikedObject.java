/*
 * Serializable holder for one liked item, filled by Gson from JSON keys that match its field names
 * or set through plain getters and setters.
 */
package de.sybelor.app.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * LikedObject Class
 * <p/>
 * Class for liked - objects
 */
public class LikedObject implements Serializable {

    @SerializedName("objectId")
    private Integer objectId;

    @SerializedName("objectUuid")
    private String objectUuid;

    @SerializedName("objectContent")
    private String objectContent;

    /**
     * Declared as Boolean rather than boolean, so a missing key leaves null, which callers must
     * tell apart from false.
     */
    @SerializedName("readState")
    private Boolean readState;

    @SerializedName("likedPictureUrl")
    private String likedPictureUrl;


    /**
     * No-argument constructor: every field starts null until Gson or the setters fill it.
     */
    public LikedObject() {
    }

    public Integer getObjectId() {
        return objectId;
    }

    public void setObjectId(Integer objectId) {
        this.objectId = objectId;
    }

    public String getObjectUuid() {
        return objectUuid;
    }

    public void setObjectUuid(String objectUuid) {
        this.objectUuid = objectUuid;
    }

    public String getObjectContent() {
        return objectContent;
    }

    public void setObjectContent(String objectContent) {
        this.objectContent = objectContent;
    }

    public Boolean getReadState() {
        return readState;
    }

    public void setReadState(Boolean readState) {
        this.readState = readState;
    }

    public String getLikedPictureUrl() {
        return likedPictureUrl;
    }
    public void setLikedPictureUrl(String likedPictureUrl) {
        this.likedPictureUrl = likedPictureUrl;
    }
}
