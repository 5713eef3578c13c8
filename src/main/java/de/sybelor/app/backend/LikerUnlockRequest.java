/*
 * Unlock request that inherits the POST method and partner parameters of PartnerUnlockRequest and
 * only supplies the discover-like spend URL resource.
 */
package de.sybelor.app.backend;

import android.content.Context;

import de.sybelor.app.R;

public class LikerUnlockRequest extends PartnerUnlockRequest {
    public LikerUnlockRequest(Context context) {
        super(context);
    }

    @Override
    protected int getUrlRessource() {
        return R.string.url_secure_credits_spend_discover_like;
    }
}
