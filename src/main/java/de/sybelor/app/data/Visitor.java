package de.sybelor.app.data;

import com.google.gson.annotations.SerializedName;

/**
 * Visitor record that extends the user panel model with four flags, read by Gson from JSON keys of
 * the same names.
 */
public class Visitor extends UserpanelModel {
    /**
     * Every flag is a Boolean, so a key missing from the JSON leaves null, which differs from
     * false and must be checked before unboxing.
     */
    @SerializedName("success")
    protected Boolean success;

    @SerializedName("userUnlockable")
    protected Boolean userUnlockable;

    @SerializedName("conversationExists")
    protected Boolean conversationExists;

    @SerializedName("inContact")
    protected Boolean inContact;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Boolean getUserUnlockable() {
        return userUnlockable;
    }

    public void setUserUnlockable(Boolean userUnlockable) {
        this.userUnlockable = userUnlockable;
    }

    public Boolean getConversationExists() {
        return conversationExists;
    }

    public void setConversationExists(Boolean conversationExists) {
        this.conversationExists = conversationExists;
    }

    public Boolean getInContact() {
        return inContact;
    }

    public void setInContact(Boolean inContact) {
        this.inContact = inContact;
    }
}
