/*
 * Fetches drawer content from the secure drawer resource with resultCount and filterUuids as query
 * parameters. The listener is stored in the inherited field after the one-argument base
 * constructor runs.
 */
package de.sybelor.app.backend;

import android.content.Context;

import de.sybelor.app.R;

import java.util.HashMap;
import java.util.Map;

public class DrawerRequest extends PlainBackendRequest
{
	//---------------------------------------------------------------------------------------
	// Private Attributes
	//---------------------------------------------------------------------------------------
	private String resultCount;
	private String filterUuids;

	public DrawerRequest(final Context context, SuccessListener successListener)
	{
		super(context);
		this.context = context;
		this.successListener = successListener;
	}

	@Override
	protected int getUrlRessource()
	{
		return R.string.url_secure_drawer;
	}

	@Override
	protected Map<String, String> getGetParams()
	{
		// Both keys are always put, read from the fields at call time; while those fields hold
		// null, so do the values.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("resultCount", this.getResultCount());
		params.put("filterUuids", this.getFilterUuids());
		return params;
	}

	public String getResultCount()
	{
		return this.resultCount;
	}

	public String getFilterUuids() {
		return filterUuids;
	}
}
