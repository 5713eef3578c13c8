package de.sybelor.app.logging;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;

import de.ixvodex.dgri.http.EasyWebClient;
import de.ixvodex.dgri.http.requests.StringRequest;
import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;
import de.sybelor.app.listener.MasterErrorListener;

import java.util.Map;

/**
 * Event logging against the backend event service. Responses are ignored and errors are only
 * written to cLog.
 */
public class LogEvent {

	private final static String className = LogEvent.class.getName();
	/**
	 * Set only by logEventWithParams. sendSecureLogEvent hands it to MasterErrorListener, so it
	 * stays null until logEventWithParams has run at least once.
	 */
	private static Context appContext;

	/**
	 * Logs an event without extra parameters
	 *
	 */
	public static void logEvent(final Context context, final String eventName, final boolean secure) {
		logEventWithParams(context, eventName, secure, null);
	}

	/**
	 * Logs an event at the secure or the plain event service URL
	 *
	 */
	public static void logEventWithParams(final Context context, final String eventName, final boolean secure, final Map<String, String> params) {
		appContext = context;
		String eventserviceUrl;
		if (secure) {
			eventserviceUrl = appContext.getString(R.string.url_log_event_secure);
		} else {
			eventserviceUrl = appContext.getString(R.string.url_log_event);
		}
		sendLogEvent(eventName, eventserviceUrl, params);
	}

	/**
	 * Posts the event with device and app fields to the given event service URL
	 *
	 */
	public static void sendLogEvent(final String eventName, final String eventserviceUrl, final Map<String, String> params) {
		// The event name is concatenated onto the service URL with no separator before
		// buildBackendUrl resolves it.
		StringRequest sr = new StringRequest(Request.Method.POST, SybelorApplication.buildBackendUrl(eventserviceUrl + eventName),
			new Response.Listener<String>() {
				@Override
				public void onResponse(String s) {
					// response is ignored
				}
			}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error instanceof ServerError) {
					// A ServerError can carry no networkResponse, so both it and its body field
					// are checked before logging.
					if (error.networkResponse != null && error.networkResponse.data != null) {
						cLog.debug(className, error.networkResponse.data.toString());
					}
				}
			}
		});
		// The same four identifying fields are set in sendSecureLogEvent; keep both lists in
		// step.
		sr.addParam("deviceId", SybelorApplication.deviceId);
		sr.addParam("appVersion", SybelorApplication.appVersion);
		sr.addParam("applicationPlatformVersion", SybelorApplication.platformVersion);
		sr.addParam("applicationPlatformId", SybelorApplication.platformId);

		if (params != null)
			sr.addParams(params);
		EasyWebClient.createBuilder(sr).execute();
		cLog.error("deviceId2", SybelorApplication.deviceId);
	}

	/**
	 * Posts the event with device and app fields to the secure event service URL
	 *
	 */
	public static void sendSecureLogEvent(final String eventName) {
		// Unlike sendLogEvent, this resolves the secure URL through getBackendUrlForResource,
		// appends the event name afterwards and takes no extra params.
		StringRequest sr = new StringRequest(Request.Method.POST, SybelorApplication.getBackendUrlForResource(R.string.url_log_event_secure) + eventName,
			new Response.Listener<String>() {
				@Override
				public void onResponse(String s) {
					// response is ignored
				}
			}, new MasterErrorListener(appContext) {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				cLog.error(className, "doEvent", error);
			}
		});
		sr.addParam("deviceId", SybelorApplication.deviceId);
		sr.addParam("appVersion", SybelorApplication.appVersion);
		sr.addParam("applicationPlatformVersion", SybelorApplication.platformVersion);
		sr.addParam("applicationPlatformId", SybelorApplication.platformId);

		EasyWebClient.createBuilder(sr).execute();
	}
}
