/*
 * Credit spend reply that also says whether all users are unlockable. The flag is a primitive, so
 * it is false when the JSON omits it.
 */
package de.sybelor.app.backend.response;

import com.google.gson.annotations.SerializedName;

public class VisitorLikerCreditsSpendResponse extends CreditsSpendResponse {

	@SerializedName("allUsersUnlockable")
	protected boolean allUsersUnlockable;
	
	public boolean getAllUsersUnlockable(){
		return allUsersUnlockable;
	}
	
	public void setAllUsersUnlockable(boolean allUsersUnlockable) {
		this.allUsersUnlockable = allUsersUnlockable;
	}
}
