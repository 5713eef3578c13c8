/*
 * Redeems a coupon by POST to the secure coupon-redeem resource, sending the code from setCode as
 * the form field "code". Both listeners are stored into the inherited fields after the
 * one-argument base constructor runs.
 */
package de.sybelor.app.backend;

import android.content.Context;

import com.android.volley.Request;

import de.sybelor.app.R;

import java.util.HashMap;
import java.util.Map;

public class CouponRedeemRequest extends PlainBackendRequest {
	
	protected String code;
	
    public CouponRedeemRequest( final Context context, SuccessListener successListener, ErrorListener errorListener  )
    {
        super( context );
        this.context = context;
        this.successListener = successListener;
        this.errorListener = errorListener;
    }

    @Override
    protected int getUrlRessource( )
    {
        return R.string.url_secure_coupon_redeem;
    }

    @Override
    protected int getMethod()
    {
        return Request.Method.POST;
    }

    @Override
    protected Map<String, String> getPostParams()
    {
    	final Map<String, String> params = new HashMap<String, String>();
    	// Read when the body is built, so setCode must be called before sending; otherwise the
    	// code is sent as null.
    	params.put( "code" , this.code );
		return params;
    }

    public void setCode(String value)
    {
    	this.code = value;
    }

}
