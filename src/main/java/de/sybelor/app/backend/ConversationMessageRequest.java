/*
 * Sends one chat message by POST to the secure conversation-message resource. partnerUuid and
 * messageBody are set after construction and go in the form body, not the query string. The
 * success and error listeners come in through the three-argument base constructor.
 */
package de.sybelor.app.backend;

import android.content.Context;

import com.android.volley.Request;

import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;

import java.util.HashMap;
import java.util.Map;

public class ConversationMessageRequest extends PlainBackendRequest {

    //------------------------------------------------------------------------------------------
    // Private Attributes
    //------------------------------------------------------------------------------------------
    private String partnerUuid;
    private String messageBody;

    public ConversationMessageRequest(Context context, SuccessListener successListener, ErrorListener errorListener) {
        super(context,successListener,errorListener);
    }

    @Override
    protected int getMethod() {
        return Request.Method.POST;
    }

    @Override
    protected Map<String,String> getPostParams() {
        // Built on demand from the current fields, so setters called before sending decide the
        // body; unset fields are put as null values.
        final Map<String,String> params = new HashMap<String, String>();
        params.put("partnerUuid",this.getPartnerUuid());
        params.put("messageBody",this.getMessageBody());
        return params;
    }

    @Override
    protected String getUrl() {
        // The URL carries no query parameters, since everything this request sends travels in the
        // POST body.
        return SybelorApplication.getPlatformUrl( R.string.url_secure_conversation_message );
    }

    //------------------------------------------------------------------------------------------
    // Public Methods
    //------------------------------------------------------------------------------------------
    public void setPartnerUuid(String partnerUuid) {
        this.partnerUuid = partnerUuid;
    }

    public String getPartnerUuid() {
        return this.partnerUuid;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public String getMessageBody() {
        return this.messageBody;
    }

}
