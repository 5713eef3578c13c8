/*
 * Builds the SEPA direct-debit form from an IBAN and a BIC. After binding the layout, it attaches
 * a listener that acts when the IBAN field loses focus holding an IBAN whose check digits pass.
 * The listener then asks the billing backend for the bank and fills in both the bank name and the
 * BIC. initForm adds an IBAN validator, loadPaymentDetails maps the server field key bic to the
 * BIC field and its message, and getPaymentData sends the names, offer id, IBAN and BIC.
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
import de.sybelor.app.backend.BanknameByIbanRequest;
import de.sybelor.app.backend.SuccessListener;
import de.sybelor.app.data.BankDetails;
import de.sybelor.app.data.PaymentData;
import de.sybelor.app.data.PaymentOption;
import de.sybelor.app.data.SepaDirectDebit;
import de.sybelor.app.tools.JsonParser;
import de.sybelor.app.validator.Validate;
import de.sybelor.app.validator.validators.IbanValidatorWrapper;

import java.util.HashMap;

import org.apache.commons.validator.routines.checkdigit.IBANCheckDigit;

public class SepaDirectDebitFormFragment extends AbstractPaymentFormFragment {

    /**
     * A single shared Apache Commons checker; it tests only the IBAN's check digits and is used
     * here to decide whether a lookup is worth sending.
     */
    private static final IBANCheckDigit ibanChecker = new IBANCheckDigit();

    protected EditText ibanField;

    protected TextView bankNameView;

    protected EditText bicField;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.payment_sepa, container, false);

        ButterKnife.inject(this, view);

        ibanField.setOnFocusChangeListener(new IbanOnFocusChangeListener());

        setUp();

        return view;
    }

    @Override
    protected void initForm() {

        super.initForm();

        IbanValidatorWrapper ibanValidatorWrapper = new IbanValidatorWrapper(getString(R.string.error_invalid_iban));

        Validate ibanValidate = new Validate(ibanField, ibanValidatorWrapper);

        form.addValidate(ibanValidate);


    }

    @Override
    protected void loadPaymentDetails() {

        // A new map replaces any earlier one on each call, so the bic entry is its only content;
        // it ties a server error under that key to bicField with the error_invalid_bic text.
        fieldErrors = new HashMap<>();
        fieldErrors.put("bic", new BillingServiceError(bicField, R.string.error_invalid_bic));
    }

    @Override
    PaymentOption.Method getPaymentMethod() {
        return PaymentOption.Method.SEPA_DIRECT_DEBIT;
    }

    @Override
    PaymentData getPaymentData() {
        // The IBAN and BIC are sent exactly as they stand in the fields, including a BIC that the
        // lookup filled in.
        return new SepaDirectDebit(firstNameEditText.getText().toString(), lastNameEditText.getText().toString(),
                getPaymentMethod().name(), offerItem.getCuid(), ibanField.getText().toString(),
                bicField.getText().toString());
    }

    private class IbanOnFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            final String iban = ibanField.getText().toString();
            // A lookup is considered only when focus leaves the field and it holds text.
            if (!hasFocus && iban != null && !iban.isEmpty()) {

                // The text is checked exactly as typed, so an IBAN with spaces left in it fails
                // and no request is sent.
                if (ibanChecker.isValid(iban)) {

                    BanknameByIbanRequest ibanRequest =
                            new BanknameByIbanRequest(getActivity(), new SuccessListener() {
                                @Override
                                public void onResponse(final String jsonResponse) {

                                    BankDetails bankDetails = JsonParser.getDefaultGson().fromJson(jsonResponse, BankDetails.class);


                                    bankNameView.setText(bankDetails.getBankName());
                                    // The lookup overwrites the BIC field each time, replacing
                                    // whatever the user typed there.
                                    bicField.setText(bankDetails.getBic());

                                }
                            }, billingUrl, iban);

                    ibanRequest.doRequest();
                }


            }
        }
    }
}
