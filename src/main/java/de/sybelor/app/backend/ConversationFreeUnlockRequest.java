/*
 * Asks the free-unlock resource to open a conversation with one partner. The partner's id is set
 * through setPartnerUuid after construction and sent as the partnerUuid query parameter.
 */
package de.sybelor.app.backend;

import android.content.Context;

import de.sybelor.app.R;

import java.util.HashMap;
import java.util.Map;

public class ConversationFreeUnlockRequest extends PlainBackendRequest {

	private String partnerUuid;

	public ConversationFreeUnlockRequest(Context context, SuccessListener successListener) {
		super(context);
		this.successListener = successListener;
	}

	@Override
	protected Map<String, String> getGetParams() {
		final Map<String, String> params = new HashMap<String, String>();
		// Read when the map is built, so a partner set after construction still counts; an unset
		// partner is sent as a null value.
		params.put("partnerUuid", getPartnerUuid());
		return params;
	}

	@Override
	protected int getUrlRessource() {
		return R.string.url_conversation_free_unlock;
	}

	public String getPartnerUuid() {
		return partnerUuid;
	}

	public void setPartnerUuid(String partnerUuid) {
		this.partnerUuid = partnerUuid;
	}
}
