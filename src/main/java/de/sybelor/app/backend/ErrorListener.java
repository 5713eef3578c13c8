/*
 * Callback that receives the Volley error when a backend request fails.
 */
package de.sybelor.app.backend;

import com.android.volley.VolleyError;

public interface ErrorListener
{
	public void onError(VolleyError e);
}
