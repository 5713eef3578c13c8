/*
 * Visitor record extended with whether the profile picture was liked and the list of liked
 * objects, both read by Gson from JSON keys of the same names.
 */
package de.sybelor.app.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Liker extends Visitor {

    @SerializedName("likedProfilePicture")
    protected Boolean likedProfilePicture;

    @SerializedName("likedObjects")
    protected List<LikedObject> likedObjects;

    /**
     * Returns the userUnlockable field inherited from Visitor, so it gives the same value as the
     * superclass getter.
     */
    @Override
    public Boolean getUserUnlockable(){
        return userUnlockable;
    }

    public List<LikedObject> getLikedObjects() {
        return likedObjects;
    }

    public void setLikedObjects(List<LikedObject> likedObjects) {
        this.likedObjects = likedObjects;
    }

    public Boolean getLikedProfilePicture() {
        return likedProfilePicture;
    }

    public void setLikedProfilePicture(Boolean likedProfilePicture) {
        this.likedProfilePicture = likedProfilePicture;
    }

}
