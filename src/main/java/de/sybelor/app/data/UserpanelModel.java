/*
 * Holds what one user tile needs: identity, age, city, distance, gender, online state, picture,
 * read marker and contact state. Being Serializable, it can be put into a Bundle or an Intent.
 */
package de.sybelor.app.data;

import de.sybelor.app.data.enums.ContactState;
import de.sybelor.app.data.enums.Gender;

import java.io.Serializable;

/**
 * One user tile of a panel list, mapped by Gson with the field names as JSON keys.
 */
public class UserpanelModel implements Serializable {

    private String userUuid;
    private String nickname;
    /**
     * A missing age reads as 0.
     */
    private int age;
    private String city;
    /**
     * Kept as the text the server sends.
     */
    private String distance;
    private Gender gender;
    /**
     * Gson maps this from the key isOnline; the getter is named getIsOnline.
     */
    private boolean isOnline;
    private String pictureUrl;
    /**
     * Null means no read state is shown; false marks the entry as new.
     */
    private Boolean read;
    private ContactState contactStatus;

    public String getUserUuid() {
        return userUuid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getAge() {
        return age;
    }

    public String getCity() {
        return city;
    }

    public String getDistance() {
        return distance;
    }

    public Gender getGender() {
        return gender;
    }

    public boolean getIsOnline() {
        return isOnline;
    }

    /**
     * The online state, picture, read marker and contact state can be changed after loading.
     */
    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public Boolean getRead() {
        return read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public ContactState getContactStatus() {
        return contactStatus;
    }

    public void setContactStatus(ContactState contactStatus) {
        this.contactStatus = contactStatus;
    }
}
