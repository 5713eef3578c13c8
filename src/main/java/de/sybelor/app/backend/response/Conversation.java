/*
 * Gson-mapped preview of one conversation with a partner: the partner's profile data, online and
 * deleted flags, contact status and a list of preview message entries. The last-change date is
 * filled lazily from the newest entry when the response did not provide it, and then cached.
 * markConversationAsRead and updateContactStatus change only this object's own state.
 */
package de.sybelor.app.backend.response;

import com.google.gson.annotations.SerializedName;

import de.sybelor.app.data.enums.Gender;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class Conversation implements Serializable {

	@SerializedName("userUuid")
	protected String userUuid;
	@SerializedName("userId")
	protected int userId;
	@SerializedName("age")
	protected int age;
	@SerializedName("nickname")
	protected String nickname;
	/**
	 * Has no SerializedName, so Gson matches the key "conversationLastChange". When the key is
	 * absent it stays null until getConversationLastChange fills it.
	 */
	protected Date conversationLastChange;
    @SerializedName("isOnline")
	protected boolean isOnline;
    @SerializedName("isDeletedUser")
	protected boolean isDeletedUser;
    @SerializedName("pictureUrl")
	protected String profilePictureUrl;
    @SerializedName("conversationPreviewMessageList")
	protected ArrayList<Entry> entries;
    @SerializedName("gender")
	private Gender gender;
    @SerializedName("partnerUuid")
    protected String partnerUuid;
    /**
     * Kept as a String, so any value the server sends is held as it is. updateContactStatus writes
     * enum names into it.
     */
    @SerializedName("contactStatus")
	protected String contactStatus;

	public enum ContactStatus {
		PENDING, ACCEPTED, DENIED, DIRECTCONTACTALLOWANCE
	}
	
	public enum MessageType {
		STANDARD, DIRECTCONTACT, CONTACTREQUEST, CONTACTACCEPT, CONTACTREMOVED
	}

	/**
	 * One preview message. sentDate is in epoch milliseconds, as getDate passes it to new Date.
	 */
	public static class Entry implements Serializable {

		@SerializedName("senderId")
		public int senderId;

		@SerializedName("recipientId")
		public int recipientId;

		@SerializedName("messageText")
		public String messageText;

		@SerializedName("sentDate")
		public long sentDate;

		@SerializedName("read")
		public boolean read;
		
		@SerializedName("messageType")
		public MessageType messageType = MessageType.STANDARD;
		
		public Date getDate(){
			return new Date(sentDate);
		}
	}

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

	public void setUserUuid(String userUuid) {
		this.userUuid = userUuid;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setConversationLastChange(Date conversationLastChange) {
		this.conversationLastChange = conversationLastChange;
	}

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public void setDeletedUser(boolean isDeletedUser) {
        this.isDeletedUser = isDeletedUser;
    }

    public void setProfilePictureUrl(String profilePictureUrl) {
        this.profilePictureUrl = profilePictureUrl;
    }

    public void setEntries(ArrayList<Entry> entries) {
        this.entries = entries;
    }

    public void setPartnerUuid(String partnerUuid) { this.partnerUuid = partnerUuid; }

    public String getPartnerUuid() { return this.partnerUuid; }

    public ArrayList<Entry> getEntries() {
        return entries;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public int getUserId() {
        return userId;
    }

    public int getAge() {
        return age;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public boolean isDeletedUser() {
        return isDeletedUser;
    }

    public String getProfilePictureUrl() {
        return profilePictureUrl;
    }

	public String getTitle() {
		// For example, nickname "nick" and age 30 give "nick (30)".
		return String.format("%s (%d)", nickname, age);
	}

	public Date getConversationLastChange() {

		// Computed only once. Later changes to entries do not change a value that has already been
		// cached.
		if(conversationLastChange == null) {
			long maxTime = 0;
			// Takes the largest sentDate. With an empty list maxTime stays 0, so the result is the
			// epoch start.
			for(Entry e : entries) {
				maxTime = Math.max(maxTime, e.sentDate);
			}

           conversationLastChange = new Date(maxTime);
		}

		return conversationLastChange;
	}

	/**
	 * Sets the readFlag of all conversation entries to true.
	 */
	public void markConversationAsRead() {
		Iterator<Entry> iterator = getEntries().iterator();
		while(iterator.hasNext()) {
			// Sets the flag directly on each entry, with no backend call.
			iterator.next().read = true;
		}
	}

	/**
	 * Updates the contactStatus flag of the conversation.
	 */
	public void updateContactStatus(ContactStatus newContactStatus) {
		// Stores the enum name, for example ACCEPTED becomes "ACCEPTED". Passing null clears the
		// status.
		this.contactStatus = newContactStatus != null ? newContactStatus.name() : null;
	}

	public String getContactStatus(){
		return contactStatus;
	}
}
