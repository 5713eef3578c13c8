/*
 * Visitor counterpart of LikerUnlockRequest: the POST method and partner parameters come from
 * PartnerUnlockRequest, and only the discover-visit spend URL resource differs.
 */
package de.sybelor.app.backend;

import android.content.Context;

import de.sybelor.app.R;

public class VisitorUnlockRequest extends PartnerUnlockRequest {
    public VisitorUnlockRequest(Context context) {
        super(context);
    }

    @Override
    protected int getUrlRessource() {
        return R.string.url_secure_credits_spend_discover_visit;
    }
}
