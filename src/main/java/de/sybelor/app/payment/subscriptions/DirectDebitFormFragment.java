/*
 * Builds the direct-debit payment form from a bank code and an account number. onCreateView
 * inflates and binds the layout, fills the heading with this method's label, and attaches a
 * listener that looks up the bank name whenever the bank code field loses focus; after that it
 * calls the parent's setUp. initForm adds validators for the code, the account number and the
 * looked-up bank name. getPaymentData packs the names, offer id, bank code and account number into
 * a DirectDebit.
 */
package de.sybelor.app.payment.subscriptions;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.sybelor.app.R;
import de.sybelor.app.backend.BanknameByBankCodeRequest;
import de.sybelor.app.backend.SuccessListener;
import de.sybelor.app.data.BankDetails;
import de.sybelor.app.data.DirectDebit;
import de.sybelor.app.data.PaymentData;
import de.sybelor.app.data.PaymentOption;
import de.sybelor.app.tools.JsonParser;
import de.sybelor.app.validator.AcrossViewValidate;
import de.sybelor.app.validator.Validate;
import de.sybelor.app.validator.validators.BlackListItemValidator;
import de.sybelor.app.validator.validators.EmptyValidator;
import de.sybelor.app.validator.validators.NumericValidator;

public class DirectDebitFormFragment extends AbstractPaymentFormFragment {

    /**
     * Package-visible so the injector in this package can assign them; they are null before
     * onCreateView binds them and after reset.
     */
    EditText bankCodeField;
    TextView bankNameView;
    EditText accountNumberField;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.payment_direct_debit, container, false);

        ButterKnife.inject(this, view);

        TextView payment_pay_with = (TextView) view.findViewById(R.id.payment_pay_with);

        // The heading is the payment_pay_with template filled with the method's own label, which
        // comes from getPaymentMethod's resource id.
        payment_pay_with.setText(getString(R.string.payment_pay_with, getString(getPaymentMethod().getResId())));

        bankCodeField.setOnFocusChangeListener(new BankCodeOnFocusChangeListener());

        setUp();

        return view;
    }

    @Override
    protected void loadPaymentDetails() {


    }

    @Override
    protected void initForm() {

        super.initForm();

        EmptyValidator emptyValidator = new EmptyValidator(getString(R.string.error_invalid_bank_code));
        NumericValidator bankcodeValidator = new NumericValidator(getString(R.string.error_invalid_bank_code));
        // Both checks apply to the bank code: it must be non-empty and numeric, and either failure
        // uses the bank-code message.
        Validate bankCodeValidate = new Validate(bankCodeField, emptyValidator, bankcodeValidator);

        EmptyValidator emptyBankValidator = new EmptyValidator(getString(R.string.error_invalid_bank_code));
        BlackListItemValidator blackListItemValidator =
                new BlackListItemValidator(getString(R.string.payment_replaced_automatically),
                        getString(R.string.error_invalid_bank_code));
        // The bank name label is validated together with the bank code field. The blacklist
        // validator receives the payment_replaced_automatically text, so a label still holding
        // that text can be rejected, and every failure uses the bank-code message.
        AcrossViewValidate acrossViewValidate =
                new AcrossViewValidate(bankNameView, bankCodeField, emptyBankValidator, blackListItemValidator);


        EmptyValidator emptyAccountNumberValidator =
                new EmptyValidator(getString(R.string.error_invalid_account_number));
        NumericValidator accountNumberValidator = new NumericValidator(getString(R.string.error_invalid_account_number));
        Validate accountNumberValidate =
                new Validate(accountNumberField, emptyAccountNumberValidator, accountNumberValidator);

        // The validators are registered in this order: code, account number, then the cross-view
        // bank name check.
        form.addValidate(bankCodeValidate);
        form.addValidate(accountNumberValidate);
        form.addValidate(acrossViewValidate);
    }

    @Override
    PaymentOption.Method getPaymentMethod() {
        return PaymentOption.Method.DIRECT_DEBIT;
    }

    @Override
    PaymentData getPaymentData() {
        // The bank code and account number are sent as typed, with no encryption, unlike the card
        // form.
        return new DirectDebit(firstNameEditText.getText().toString(), lastNameEditText.getText().toString(),
                getPaymentMethod().name(), offerItem.getCuid(), bankCodeField.getText().toString(),
                accountNumberField.getText().toString());
    }

    /**
     * Fills in the bank name from the backend when the user leaves the bank code field.
     */
    private class BankCodeOnFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            final String bankCode = bankCodeField.getText().toString();

            // A lookup is sent only when focus leaves the field and it holds text, so entering the
            // field or leaving it blank sends nothing; each such focus loss starts a new request,
            // even for an unchanged code.
            if (!hasFocus && bankCode != null && !bankCode.isEmpty()) {

                BanknameByBankCodeRequest bankCodeRequest =
                        new BanknameByBankCodeRequest(getActivity(), new SuccessListener() {
                            @Override
                            public void onResponse(final String jsonResponse) {

                                // The response is parsed as BankDetails and only its bank name is
                                // used; no error listener is passed here, and this code changes
                                // the label only when a response arrives.
                                BankDetails bankDetails = JsonParser.getDefaultGson().fromJson(jsonResponse, BankDetails.class);

                                bankNameView.setText(bankDetails.getBankName());
                            }
                        }, billingUrl, bankCode);

                bankCodeRequest.doRequest();
            }
        }
    }
}
