/*
 * Looks up a bank name by IBAN, sending it as the single query parameter "iban" on the URL the
 * base class builds.
 */
package de.sybelor.app.backend;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

public class BanknameByIbanRequest extends AbstractBanknameRequest {

       private String iban;

       public BanknameByIbanRequest(Context context, SuccessListener successListener, String urlPrefix, String iban) {
           super(context, successListener, urlPrefix);
           this.iban = iban;
       }

       @Override
       protected Map<String, String> getGetParams() {
           // singletonMap is immutable and keeps a null IBAN as a null value.
           return Collections.singletonMap( "iban", iban );
       }
}
