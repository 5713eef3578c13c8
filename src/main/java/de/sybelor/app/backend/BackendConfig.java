/*
 * Fetches the app's static configuration from the backend and keeps it in a static field that any
 * code can read through getStaticData. loadConfig sends a GET that carries the app version. It
 * unwraps the "r" member of the JSON reply, maps it with Gson onto StaticObject and then calls the
 * handler. Network errors go to MasterErrorListener and parse errors are only logged; in neither
 * case is the handler called, so callers must not wait on onLoaded alone.
 */
package de.sybelor.app.backend;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import de.ixvodex.dgri.http.EasyWebClient;
import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;
import de.sybelor.app.data.ObjectUserData;
import de.sybelor.app.listener.MasterErrorListener;
import de.sybelor.app.logging.cLog;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class BackendConfig implements Serializable
{
        private static final String tag = ObjectUserData.class.getName();

        public static interface OnStaticDataHandler {
                public void onLoaded();
        }

        /**
         * Null until a load has succeeded; each later successful load replaces it.
         */
        private static StaticObject staticData = null;

        public static StaticObject getStaticData() {
                return staticData;
        }

        public static void loadConfig(final Context context, final OnStaticDataHandler handler )
        {

                HashMap<String, String> param = new HashMap<String, String>(1);
                param.put("appVersion", SybelorApplication.appVersion);
                String url = SybelorApplication.getResourceUrlWithDefaults( R.string.url_config, param );

                EasyWebClient.createBuilder( new com.android.volley.toolbox.StringRequest( Request.Method.GET, url, new Response.Listener<String>()
                {

                        @Override
                        public void onResponse( String response )
                        {

                                try
                                {
                                        JSONObject tmp = JSONObjectInstrumentation.init( response );
                                        // The payload sits under "r". A reply without it throws
                                        // JSONException here, and the catch below drops it.
                                        String data = tmp.get( "r" ).toString();
                                        staticData = new Gson().fromJson( data , StaticObject.class );
                                        // The handler runs only after staticData is set, so
                                        // getStaticData inside onLoaded sees the new value. An
                                        // exception thrown by the handler lands in the same catch.
                                        handler.onLoaded();
                                        cLog.debug("STATIC RESPONSE FROM SERVER", response);
                                } catch ( Exception e )
                                {
                                        cLog.error( tag, "Error:", e );
                                }
                        }
                }, new MasterErrorListener( context ) ) ).execute();


        }

        public class StaticObject implements Serializable {
                @SerializedName("success")
                public Boolean success;
                @SerializedName("appDomainConfiguration")
                public AppDomainConfiguration appDomainConfiguration;
        }

        public class AppDomainConfiguration implements Serializable {
                /**
                 * The JSON key is "trackenUrls" while the field name differs; Gson matches on the
                 * annotation.
                 */
                @SerializedName("trackenUrls")
                public String[] trackingUrls;
        }

}
