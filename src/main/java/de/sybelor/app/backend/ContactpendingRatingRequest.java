/*
 * Submits a rating for a pending contact and asks for more contacts in the same call. rating and
 * ratedUserUuid name the judged user, while resultCount and filterUuids shape the result. All four
 * are strings set through setters and read only when getGetParams builds the query map, so set
 * them before the request runs.
 */
package de.sybelor.app.backend;

import android.content.Context;

import de.sybelor.app.R;

import java.util.HashMap;
import java.util.Map;

public class ContactpendingRatingRequest extends PlainBackendRequest
{
 //---------------------------------------------------------------------------------------
 // Private Attributes
 //---------------------------------------------------------------------------------------
 private String resultCount;
 private String ratedUserUuid;
 private String rating;
 private String filterUuids;
 	 
 public ContactpendingRatingRequest( final Context context, SuccessListener listener)
 {
 	super(context);
 	this.context = context;
 	this.successListener = listener;
 }
 
 @Override
 protected int getUrlRessource()
 {
 	return R.string.url_contactpending_rating;
 }
 
 @Override
 protected Map<String, String> getGetParams()
 {
 	// Every key is always put, even when its field is still null.
 	final Map<String, String> params = new HashMap<String, String>();
 	params.put("resultCount", this.getResultCount());
 	params.put("filterUuids", this.getFilterUuids());
 	params.put("rating", this.getRating());
 	params.put("ratedUserUuid", this.getRatedUserUuid());
 	return params;
 }
 
	public String getResultCount()
	{
		return this.resultCount;
	}

	public void setResultCount(String resultCount)
	{
		this.resultCount = resultCount;
	}
	
	public String getRatedUserUuid()
	{
		return this.ratedUserUuid;
	}

	public void setRatedUserUuid(String ratedUserUuid)
	{
		this.ratedUserUuid = ratedUserUuid;
	}
		
	public String getRating()
	{
		return this.rating;
	}

	public void setRating(String rating)
	{
		this.rating = rating;
	}

	public String getFilterUuids() {
		return filterUuids;
	}

	public void setFilterUuids(String filterUuids) {
		this.filterUuids = filterUuids;
	}
}
