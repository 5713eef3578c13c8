/*
 * Fetches the conversation list from the conversation-overview resource. sort, format, offset and
 * resultCount are strings set after construction and sent as query parameters.
 */
package de.sybelor.app.backend;

import android.content.Context;

import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;

import java.util.HashMap;
import java.util.Map;

public class ConversationOverviewRequest extends PlainBackendRequest {

	public ConversationOverviewRequest(Context context, SuccessListener successListener, ErrorListener errorListener) {
		super(context, successListener, errorListener);
	}

	@Override
	protected String getUrl() {
		// Builds the URL itself through the platform URL helper, passing the same map that
		// getGetParams returns.
		return SybelorApplication.buildPlatformUrl(R.string.url_conversation_overview,getGetParams());
	}

	@Override
	protected Map<String, String> getGetParams() {
		// All four keys are always present; a field never set is sent as a null value.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("sort", this.getSort());
		params.put("format", this.getFormat());
        params.put("offset", this.getOffset());
        params.put("resultCount", this.getResultCount());
		return params;
	}

	//---------------------------------------------------------------------------------------
	// Public Members
	//---------------------------------------------------------------------------------------	
	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getResultCount() {
		return resultCount;
	}

	public void setResultCount(String resultCount) {
		this.resultCount = resultCount;
	}

	public String getOffset() {
		return offset;
	}

	public void setOffset(String offset) {
		this.offset = offset;
	}
	
	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}
	
	//---------------------------------------------------------------------------------------
	// Private Attributes
	//---------------------------------------------------------------------------------------		
	private String sort;
	private String resultCount;
	private String offset;
	private String format;

}
