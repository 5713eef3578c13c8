package de.sybelor.app.backend;

/**
 * Receives the response body of a backend request as a String.
 */
public interface SuccessListener {

	/**
	 * Reacts to an HTTP response.
	 * 
	 * @param response	Response body of the request
	 */
	public void onResponse(String response);
}
