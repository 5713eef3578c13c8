/*
 * Loads one conversation thread with a partner from the conversation-thread resource. Sort,
 * partner, format and paging values are strings set through setters and turned into query
 * parameters when getGetParams runs. lastMessageTimestamp is the only optional parameter and is
 * added only when non-null.
 */
package de.sybelor.app.backend;

import android.content.Context;

import de.sybelor.app.R;

import java.util.HashMap;
import java.util.Map;

public class ConversationRequest extends PlainBackendRequest {

	public ConversationRequest(Context context, SuccessListener successListener, ErrorListener errorListener) {
		super(context, successListener, errorListener);
	}

	@Override
	protected int getUrlRessource() {
		return R.string.url_conversation_thread;
	}

	@Override
	protected Map<String, String> getGetParams() {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("sort", this.getSort());
		params.put("partnerUuid", this.getPartnerUuid());
		params.put("format", this.getFormat());
        params.put("offset", this.getOffset());
        params.put("resultCount", this.getResultCount());
		// Unlike the other keys, which are sent even when null, this one is left out of the map
		// entirely when there is no timestamp.
		if (this.getLastMessageTimestamp() != null) {
			params.put("lastMessageTimestamp", this.getLastMessageTimestamp());
		}
		return params;
	}

	//---------------------------------------------------------------------------------------
	// Public Members
	//---------------------------------------------------------------------------------------	
	public String getSort() {
		return this.sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getPartnerUuid() {
		return this.partnerUuid;
	}

	public void setPartnerUuid(String partnerUuid) {
		this.partnerUuid = partnerUuid;
	}

	public String getFormat() {
		return this.format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getLastMessageTimestamp() {
		return this.lastMessageTimestamp;
	}

	public void setOffset(String value) {this.offset = value;}

	public String getOffset() {return this.offset;}

	public void setResultCount(String value) {this.resultCount = value;}

	public String getResultCount() {return this.resultCount;}


	//---------------------------------------------------------------------------------------
	// Private Attributes
	//---------------------------------------------------------------------------------------	
	private String sort;
	private String partnerUuid;
	private String format;
	private String lastMessageTimestamp;
    private String offset;
    private String resultCount;

}
