/*
 * Reads the credit balance from the secure credits-balance resource, handing both listeners to the
 * base class.
 */
package de.sybelor.app.backend;

import android.content.Context;

import com.android.volley.Request;

import de.sybelor.app.R;

public class CreditsBalanceRequest extends PlainBackendRequest {


		public CreditsBalanceRequest(final Context context, SuccessListener successListener, ErrorListener errorListener) {
				super( context, successListener, errorListener );
		}

		@Override
		protected int getUrlRessource( )
		{
				return R.string.url_secure_credits_balance;
		}

		@Override
		protected com.android.volley.Request getRequest() {
				com.android.volley.Request request = super.getRequest();
				// Volley's cache is turned off for this request, so a stored reply is never
				// returned as the current balance.
				request.setShouldCache(false);
				return request;
		}

} // class CreditsBalanceRequest
