/*
 * Template for backend calls: doRequest asks getRequest for a request, tags it if a tag was set,
 * and hands it to EasyWebClient to run. The default getRequest builds a string request from the
 * hooks getMethod, getUrl, getPostParams and getErrorListenerSkipsMaster, wrapping the listeners
 * in the default handlers. The default getUrl combines getUrlRessource with getGetParams.
 * Subclasses override only the hooks they need, or override getRequest itself to build a different
 * kind of request.
 */
package de.sybelor.app.backend;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;

import de.ixvodex.dgri.http.EasyWebClient;
import de.ixvodex.dgri.http.requests.StringRequest;
import de.sybelor.app.SybelorApplication;

import java.util.Map;

public abstract class PlainBackendRequest {
	protected Context context;
	protected SuccessListener successListener;
	protected ErrorListener errorListener;
	private Object tag;

	public PlainBackendRequest(Context context, SuccessListener successListener, ErrorListener errorListener) {
		super();
		this.context = context;
		this.successListener = successListener;
		this.errorListener = errorListener;
	}
	
	public PlainBackendRequest(Context context, SuccessListener successListener) {
		super();
		this.context = context;
		this.successListener = successListener;
	}
	
	public PlainBackendRequest(Context context) {
		super();
		this.context = context;
	}
	
	public void doRequest() {
		Request request = getRequest();
		// A missing tag only logs at debug level; the request still runs.
		if(tag == null) {
			Log.d("BACKEND", "Request without tag: " + this.toString());
		}
		else {
			request.setTag(tag);
		}
		EasyWebClient.createBuilder(request).execute();
	}
	
	protected Request getRequest() {
		int requestMethod = getMethod();
		String requestUrl = getUrl();
		StringRequest stringRequest = new StringRequest(requestMethod, requestUrl, new DefaultSuccessHandler(context, successListener), new DefaultErrorHandler(context, errorListener, getErrorListenerSkipsMaster()));
		// Add POST parameters if present
		Map<String, String> postParams = getPostParams();
		// POST parameters are attached only when the method is POST; for any other method
		// getPostParams is ignored.
		if(requestMethod == Request.Method.POST && postParams != null) {
			stringRequest.addParams(postParams);
		}
		
		return stringRequest;
	}

	protected String getUrl() {
		// A subclass must override getUrlRessource, getUrl or getRequest; with the zero default,
		// this method throws UnsupportedOperationException.
		if(getUrlRessource() != 0) {
			return SybelorApplication.getResourceUrlWithParams(getUrlRessource(), getGetParams());
		}

		throw new UnsupportedOperationException(this.getClass().getName() + " did not provide a resource identifier for url");
	}

	protected int getUrlRessource() {
		return 0;
	}

	protected int getMethod() {
		return Request.Method.GET;
	}

	protected boolean getErrorListenerSkipsMaster() {
		return false;
	}
	
	protected Map<String, String> getGetParams() {
		return null;
	}
	
	protected Map<String, String> getPostParams() {
		return null;
	}
	
	public void setTag(Object tag) {
		this.tag = tag;
	}
	
	public void setSuccessListener(SuccessListener successListener) {
		this.successListener = successListener;
	}
}
