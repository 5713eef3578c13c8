/*
 * Binds the SEPA form's IBAN field, bank name label and BIC field from the layout onto the
 * fragment, after the parent form's widgets. reset clears the parent's fields first and then nulls
 * these three.
 */
package de.sybelor.app.payment.subscriptions;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.sybelor.app.R;

public class SepaDirectDebitFormFragment$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final SepaDirectDebitFormFragment fragment, Object source) {
        // The parent's binding runs first, so the inherited fields are set before this form's own.
        AbstractPaymentFormFragment$$ViewInjector.inject(finder, fragment, source);
        fragment.ibanField = (EditText) finder.findRequiredView(source, R.id.payment_direct_iban, "field 'paymentDirectIban'");
        fragment.bankNameView = (TextView) finder.findRequiredView(source, R.id.payment_direct_bankname, "field 'paymentDirectBankname'");
        fragment.bicField = (EditText) finder.findRequiredView(source, R.id.payment_direct_bic, "field 'paymentDirectBic'");
    }

    public static void reset(SepaDirectDebitFormFragment fragment) {
        AbstractPaymentFormFragment$$ViewInjector.reset(fragment);
        fragment.ibanField = null;
        fragment.bankNameView = null;
        fragment.bicField = null;
    }
}
