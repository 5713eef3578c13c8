/*
 * Serializable pairing of a payment provider with a payment method, where each method constant
 * carries the string resource ids used to show it and to reach its payment page.
 */
package de.sybelor.app.data;

import de.sybelor.app.AppArea;
import de.sybelor.app.R;
import de.sybelor.app.data.enums.Provider;

import java.io.Serializable;

public class PaymentOption implements Serializable {
    /**
     * Constants built with one argument get a pathId of 0, so the three underscore-prefixed
     * methods carry no second resource.
     */
    public static enum Method {
        _GOOGLE(R.string.payment_method_google),
        _ZONG(R.string.payment_method_zong),
        _PAYPAL(R.string.payment_method_paypal),
        CREDIT_CARD(R.string.payment_method_credit_card, R.string.url_payment_creditcard),
        DIRECT_DEBIT(R.string.payment_method_direct_debit, R.string.path_subscription_direct_debit),
        PAYPAL(R.string.payment_method_paypal, R.string.path_subscription_paypal),
        SEPA_DIRECT_DEBIT(R.string.payment_method_sepa_direct_debit, R.string.path_subscription_sepa_direct_debit);

        int resId;
        int pathId;

        public int getResId() {
            return resId;
        }

        public int getPathId() {
            return pathId;
        }

        private Method(int resId) {
            this(resId, 0);
        }

        private Method(int resId, int pathId) {
            this.resId = resId;
            this.pathId = pathId;
        }

        /**
         * Looks up the AppArea constant of the same name through valueOf, which throws
         * IllegalArgumentException if AppArea has no constant with that name.
         */
        public AppArea getAppArea() {
            return AppArea.valueOf(name());
        }
    }

    Provider provider;
    Method method;

    public PaymentOption(Provider provider, Method method) {
        this.provider = provider;
        this.method = method;
    }

    public Provider getProvider() {
        return provider;
    }

    public Method getMethod() {
        return method;
    }

}
