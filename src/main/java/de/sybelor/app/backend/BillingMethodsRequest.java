/*
 * Fetches the billing methods for one offer from a caller-given prefix plus the methods path, with
 * offerCuid as the only query parameter. It also asks the base class to skip master error
 * handling.
 */
package de.sybelor.app.backend;

import android.content.Context;

import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;

import java.util.Collections;

public class BillingMethodsRequest extends PlainBackendRequest {

       private final String urlPrefix;
       private final String offerCuid;

       public BillingMethodsRequest(final Context context, final String urlPrefix, final String offerCuid) {
           super( context );
           this.urlPrefix = urlPrefix;
           this.offerCuid = offerCuid;
       }

       @Override
       protected String getUrl() {
           // The prefix is joined directly to the path resource, so any separator between them
           // must already be part of one of the two strings.
           return SybelorApplication.buildUrlWithParams( this.urlPrefix + context.getString( R.string.path_subscription_methods ), Collections.singletonMap( "offerCuid",offerCuid ) );
       }

       @Override
       protected boolean getErrorListenerSkipsMaster(){
           return true;
       }
   }
