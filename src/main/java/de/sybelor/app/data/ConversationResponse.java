/*
 * Reply carrying one conversation thread and the number of free conversations; the count is a
 * primitive, so it reads 0 when the JSON omits it.
 */
package de.sybelor.app.data;

import com.google.gson.annotations.SerializedName;

import de.sybelor.app.backend.response.BaseResponse;
import de.sybelor.app.backend.response.ConversationThread;

public class ConversationResponse extends BaseResponse{
	
	@SerializedName("conversation")
	ConversationThread conversation;
	
	@SerializedName("freeConversations")
	int freeConversations;
	
	public ConversationThread getConversation() {
		return conversation;
	}
	
	public int getFreeConversations() {
		return freeConversations;
	}

}
