/*
 * Abstract base for user panel replies; subclasses supply the users. This class carries the unlock
 * flags, a Google package name and a paging offset.
 */
package de.sybelor.app.backend.response;

import com.google.gson.annotations.SerializedName;

public abstract class VisitorLikerResponse extends BaseResponse implements UserpanelResponse {

	/**
	 * Boxed so that a missing key stays null; isAllUsersUnlockable turns that null into false.
	 */
	@SerializedName("allUsersUnlockable")
	protected Boolean allUsersUnlockable;

	@SerializedName("autoUnlockActive")
	protected Boolean autoUnlockActive;

	@SerializedName("googlePackageName")
	protected String googlePackageName;

    @SerializedName("offset")
    protected Integer offset;

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

	@Override
	public Boolean isAutoUnlockActive() {
		return autoUnlockActive;
	}
	
	public void setAutoUnlockActive(boolean autoUnlockActive){
		this.autoUnlockActive = autoUnlockActive;
	}
	
	public boolean isAllUsersUnlockable(){
		return this.allUsersUnlockable != null && this.allUsersUnlockable;
	}
	
	public void setAllUsersUnlockable(boolean allUsersUnlockable) {
		this.allUsersUnlockable = allUsersUnlockable;
	}
	
	public String getGooglePackageName(){
		return googlePackageName;
	}
	
	public void setGooglePackageName(String googlePackageName){
		this.googlePackageName = googlePackageName;
	}
    
}
