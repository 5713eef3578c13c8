/*
 * Gson-mapped full conversation thread: the user's own profile fields, the partner's profile
 * fields and flags, unlock and permission flags, and the ordered list of entries. Fields prefixed
 * "my" map to unprefixed JSON keys, such as "nickname" and "age". Each entry records who sent it
 * through ConversationSender, and it may carry a PartnerReadState.
 */
package de.sybelor.app.backend.response;

import com.google.gson.annotations.SerializedName;

import de.sybelor.app.data.enums.Gender;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ConversationThread {

    public static enum PartnerReadState {
        DRAFT(1), SENT(2), DELETED(3), NEW(4), READ(5);

        /**
         * Filled in the static block once all constants exist. It maps each id to its constant,
         * such as 5 to READ.
         */
        private static Map<Integer, PartnerReadState> idToPartnerReadStateMap =  new HashMap<Integer, PartnerReadState>();

        static {
            for (PartnerReadState partnerReadState : PartnerReadState.values()) {
                idToPartnerReadStateMap.put(partnerReadState.id, partnerReadState);
            }
        }

        private int id;

        PartnerReadState(int id) {
            this.id = id;
        }

        public static PartnerReadState getPartnerReadStateById(int id) {
            // Returns null for an id with no constant, for example 0 or 6.
            return  idToPartnerReadStateMap.get(id);
        }
    }

    public static enum ConversationSender {
        /**
         * DATE_CAPTION and SYSTEM mark entries that are not messages from either user, next to
         * SELF and PARTNER.
         */
        SELF, PARTNER, DATE_CAPTION, SYSTEM
    }

    @SerializedName("nickname")
    protected String myNickName;

    @SerializedName("gender")
    protected Gender myGender;

    @SerializedName("userUuid")
    protected String myUserUuid;

    @SerializedName("partnerUuid")
    protected String partnerUuid;

    @SerializedName("partnerNickname")
    protected String partnerNickName;

    @SerializedName("pictureUrl")
    protected String myPictureUrl;

    @SerializedName("partnerPictureUrl")
    protected String partnerPictureUrl;

    @SerializedName("age")
    protected int myAge;

    @SerializedName("partnerAge")
    protected int partnerAge;

    @SerializedName("partnerOnline")
    protected boolean partnerOnline;

    @SerializedName("partnerDeleted")
    protected boolean partnerDeleted;

    @SerializedName("partnerIsFraud")
    protected boolean partnerIsFraud;

    @SerializedName("conversationId")
    protected long conversationId;

    @SerializedName("entries")
    protected ArrayList<Entry> entries;

    @SerializedName("conversationUnlocked")
    protected boolean conversationUnlocked;

    @SerializedName("conversationAllowed")
    protected boolean conversationAllowed;

    @SerializedName("conversationUnlockable")
    protected boolean conversationUnlockable;

    @SerializedName("read")
    protected boolean read;

    @SerializedName("readstateBenefit")
    protected boolean readStateBenefit;

    @SerializedName("maxEntriesReached")
    protected boolean maxEntriesReached;

    public boolean isMaxEntriesReached() {
        return maxEntriesReached;
    }

    public boolean isConversationAllowed() {
        return conversationAllowed;
    }

    public boolean isConversationUnlocked() {
        return conversationUnlocked;
    }

    public boolean isConversationUnlockable() {
        return conversationUnlockable;
    }

    public boolean isReadStateBenefit() {
        return readStateBenefit;
    }

    public ArrayList<Entry> getEntries() {
        return entries;
    }

    public boolean isPartnerIsFraud() {
        return partnerIsFraud;
    }

    public boolean isRead() {
        return read;
    }

    public long getConversationId() {
        return conversationId;
    }

    public boolean isPartnerOnline() {
        return partnerOnline;
    }

    public boolean isPartnerDeleted() {
        return partnerDeleted;
    }

    public String getPartnerPictureUrl() {
        return partnerPictureUrl;
    }

    public int getPartnerAge() {
        return partnerAge;
    }

    public String getMyUserUuid() {
        return myUserUuid;
    }

    public String getMyNickName() {
        return myNickName;
    }

    public int getMyAge() {
        return myAge;
    }

    public String getMyPictureUrl() {
        return myPictureUrl;
    }

    public Gender getMyGender() {
        return myGender;
    }

    public String getPartnerUuid() {
        return partnerUuid;
    }

    public String getPartnerNickName() {
        return partnerNickName;
    }

    public static class Entry {

        @SerializedName("messageDate")
        protected String date;

        /**
         * The sender comes from the JSON key "type" and is matched against the ConversationSender
         * names.
         */
        @SerializedName("type")
        protected ConversationSender sender;

        @SerializedName("dateCaption")
        protected String dateCaption;

        @SerializedName("messageBody")
        protected String body;

        @SerializedName("messageTimeStamp")
        protected Date messageTimeStamp;

        /**
         * A boxed Boolean, so it is null when the key is absent, unlike the primitive flags of the
         * thread.
         */
        @SerializedName("read")
        protected Boolean read;

        @SerializedName("partnerReadStateId")
        protected PartnerReadState partnerReadState;

        public Date getMessageTimeStamp() {
            return messageTimeStamp;
        }

        public void setMessageTimeStamp(Date messageTimeStamp) {
            this.messageTimeStamp = messageTimeStamp;
        }

        public ConversationSender getSender() {
            return sender;
        }

        public void setSender(ConversationSender sender) {
            this.sender = sender;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getDateCaption() {
            return dateCaption;
        }

        public void setDateCaption(String dateCaption) {
            this.dateCaption = dateCaption;
        }

        public Boolean getRead() {
            return read;
        }

        public PartnerReadState getPartnerReadState() {
            return partnerReadState;
        }

        public void setRead(Boolean read) {
            this.read = read;
        }

        @Override
        public String toString() {
            // Produces text like "[Entry]: <timestamp>: SELF - <body>", using the Date's default
            // toString.
            String string = String.format("[Entry]: %s: %s - %s", this.messageTimeStamp.toString(), this.sender.name(), this.body);
            return string;
        }
    }
}
