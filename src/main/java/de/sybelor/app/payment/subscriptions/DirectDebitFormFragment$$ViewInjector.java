/*
 * Binds the direct-debit form's bank code field, bank name label and account number field from the
 * layout onto the fragment, after the parent form's widgets. reset clears the parent's fields
 * first and then nulls these three.
 */
package de.sybelor.app.payment.subscriptions;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.sybelor.app.R;

public class DirectDebitFormFragment$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final DirectDebitFormFragment fragment, Object source) {
        // The parent's binding runs first, so the inherited fields are set before this form's own.
        AbstractPaymentFormFragment$$ViewInjector.inject(finder, fragment, source);
        fragment.bankCodeField = (EditText) finder.findRequiredView(source, R.id.payment_direct_bankcode, "field 'paymentDirectBankcode'");
        fragment.bankNameView = (TextView) finder.findRequiredView(source, R.id.payment_direct_bankname, "field 'paymentDirectBankname'");
        fragment.accountNumberField = (EditText) finder.findRequiredView(source, R.id.payment_direct_account_number, "field 'paymentDirectAccountNumber'");
    }

    public static void reset(DirectDebitFormFragment fragment) {
        AbstractPaymentFormFragment$$ViewInjector.reset(fragment);
        fragment.bankCodeField = null;
        fragment.bankNameView = null;
        fragment.accountNumberField = null;
    }
}
