/*
 * Requests the next pending contacts from the contactpending-next resource, sending resultCount
 * and filterUuids as query parameters. Both are plain strings set through setters after
 * construction. The map is built when getGetParams is called, so the setters must run before that.
 */
package de.sybelor.app.backend;

import android.content.Context;

import de.sybelor.app.R;

import java.util.HashMap;
import java.util.Map;

public class ContactpendingNextRequest extends PlainBackendRequest
{
 //---------------------------------------------------------------------------------------
 // Private Attributes
 //---------------------------------------------------------------------------------------
 private String resultCount;
 private String filterUuids;
 	 
 public ContactpendingNextRequest( final Context context, SuccessListener listener)
 {
 	super(context);
 	this.context = context;
 	this.successListener = listener;
 }
 
 @Override
 protected int getUrlRessource()
 {
 	return R.string.url_contactpending_next;
 }
 
 @Override
 protected Map<String, String> getGetParams()
 {
 	// Both keys are always put; an unset field goes in as a null value, which HashMap accepts.
 	final Map<String, String> params = new HashMap<String, String>();
 	params.put("resultCount", this.getResultCount());
 	params.put("filterUuids", this.getFilterUuids());
 	return params;
 }
 
	public void setResultCount(String value)
	{
		this.resultCount = value;
	}
	
	public String getResultCount()
	{
		return this.resultCount;
	}

	public void setFilterUuids(String filterUuids) {
		this.filterUuids = filterUuids;
	}

	public String getFilterUuids() {
		return filterUuids;
	}
}
