/*
 * Looks up a bank name by bank code, sending the code as the single query parameter "bid" on the
 * URL the base class builds.
 */
package de.sybelor.app.backend;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

public class BanknameByBankCodeRequest extends AbstractBanknameRequest {

    private String bankCode;

    public BanknameByBankCodeRequest(Context context, SuccessListener onBanknameSuccess, String urlPrefix,String bankCode) {
        super( context, onBanknameSuccess, urlPrefix );
        this.bankCode = bankCode;
    }

    @Override
    protected Map<String,String> getGetParams() {
        // singletonMap is immutable and keeps a null code as a null value.
        return Collections.singletonMap( "bid", bankCode );
    }
}
