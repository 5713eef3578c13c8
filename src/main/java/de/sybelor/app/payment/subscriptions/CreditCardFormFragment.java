/*
 * Builds and reads the credit-card payment form. onCreateView inflates the layout through a themed
 * inflater and binds the widgets. It shows the logos for the brands passed in the arguments, fills
 * the brand, month and year spinners, and creates the encryptor from the supplied public key
 * before calling the parent's setUp. Brand choice is kept in step in both directions: picking a
 * spinner item highlights the matching logo, and tapping a logo highlights it and moves the
 * spinner. initForm adds number and CVC validators that read the selected brand, and
 * getPaymentData encrypts the card fields and wraps them with the holder's name and the brand.
 */
package de.sybelor.app.payment.subscriptions;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.sybelor.app.R;
import de.sybelor.app.adapter.CreditCardAdapter;
import de.sybelor.app.data.CreditCard;
import de.sybelor.app.data.PaymentData;
import de.sybelor.app.data.PaymentOption;
import de.sybelor.app.tools.ClientSideEncryption;
import de.sybelor.app.validator.Validate;
import de.sybelor.app.validator.validators.CardValidationCodeValidator;
import de.sybelor.app.validator.validators.CreditCardValidatorWrapper;

import java.util.ArrayList;
import java.util.Calendar;

public class CreditCardFormFragment extends AbstractPaymentFormFragment {

    /**
     * Set by the injector during onCreateView and nulled by its reset, so they are only usable
     * while the view exists.
     */
    protected EditText cardNumberField;
    protected Spinner cardTypeSpinner;
    protected Spinner validMonthSpinner;
    protected Spinner validYearSpinner;
    protected EditText cvcField;
    protected ImageView amexImage;
    protected ImageView visaImage;
    protected ImageView masterImage;


    /**
     * Brands offered for this payment, read from the arguments; it is also the backing list of the
     * brand spinner, so spinner positions index into it.
     */
    private ArrayList<PaymentCcType> cardTypes;
    private ArrayAdapter<PaymentCcType> cardTypeAdapter;
    /**
     * Created in onCreateView from the public key argument; getPaymentData depends on it, so it
     * can only run after the view has been created.
     */
    private ClientSideEncryption encryption;

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {

        // Wrapping the activity in FlatTheme and cloning the inflater in that context makes the
        // inflated layout use this style rather than the activity's own theme.
        final Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.FlatTheme);
        final LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        final View view = localInflater.inflate(R.layout.payment_creditcard, container, false);

        // Binding has to come before anything below, since every widget field is null until then.
        ButterKnife.inject(this, view);

        // The argument is cast unchecked to a list of brands; its key must match the one the
        // caller uses when it builds the arguments.
        cardTypes = (ArrayList<PaymentCcType>) (getArguments().getSerializable("credit_cart_types"));
        ImageView selectedImage = null;
        // Only the logos of listed brands are made visible here; any other logo keeps the
        // visibility the layout gives it.
        for (PaymentCcType type : cardTypes) {
            switch (type) {
            case AMEX:
                selectedImage = amexImage;
                break;
            case VISA:
                selectedImage = visaImage;
                break;
            case MASTER:
                selectedImage = masterImage;
                break;
            default:
                break;
            }
            selectedImage.setVisibility(View.VISIBLE);

        }

        cardTypeAdapter = new CreditCardAdapter(getActivity(), R.layout.spinner_item_white, cardTypes);
        cardTypeSpinner.setAdapter(cardTypeAdapter);

        cardTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position i indexes the same adapter, so it yields the chosen brand; only the
                // matching logo is highlighted and the other two are cleared.
                PaymentCcType selectedCCType = cardTypeAdapter.getItem(i);
                highlightCardImage(amexImage, selectedCCType == PaymentCcType.AMEX);
                highlightCardImage(visaImage, selectedCCType == PaymentCcType.VISA);
                highlightCardImage(masterImage, selectedCCType == PaymentCcType.MASTER);
            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        cardTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_white);


        // The public key passed in the arguments configures the encryptor that getPaymentData
        // later applies to all card fields.
        String publicKey = getArguments().getString("public_key");
        this.encryption = new ClientSideEncryption(publicKey);


        // The touch listeners only preview the highlight; the actual selection happens in the
        // click listeners set by the injector.
        setupCardImageTouch(amexImage);
        setupCardImageTouch(visaImage);
        setupCardImageTouch(masterImage);

        // Months 1 through 12 in order, so position p holds month p + 1.
        Integer[] months = new Integer[12];
        for (int i = 0; i < months.length; i++) {
            months[i] = i + 1;
        }

        // Both overrides only reformat the label the base adapter produced, so the stored values
        // stay plain Integers while the display shows two digits.
        ArrayAdapter<Integer> monthAdapter = new ArrayAdapter<Integer>(getActivity(), R.layout.spinner_item_white,
                months) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                TextView label = (TextView) super.getView(position, convertView, parent);

                formatText(label, getItem(position));

                label.setGravity(Gravity.CENTER);

                return label;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                TextView label = (TextView) super.getDropDownView(position, convertView, parent);
                formatText(label, getItem(position));

                // Left padding is zeroed in the drop-down so the centred text is not pushed to the
                // right; top, right and bottom keep the layout's values.
                label.setPadding(0, label.getPaddingTop(), label.getPaddingRight(), label.getPaddingBottom());

                label.setGravity(Gravity.CENTER);

                return label;
            }

            private void formatText(TextView label, Integer month) {

                // %02d pads single digits, so month 3 shows as 03 and month 11 as 11.
                label.setText(String.format("%02d", month));
            }

        };


        validMonthSpinner.setAdapter(monthAdapter);


        monthAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_white);

        // Eleven consecutive years: the current year plus 0 through plus 10.
        Integer[] years = new Integer[11];
        for (int i = 0; i < years.length; i++) {
            years[i] = Calendar.getInstance().get(Calendar.YEAR) + i;
        }

        ArrayAdapter<Integer> yearAdapter = new ArrayAdapter<Integer>(getActivity(), R.layout.spinner_item_white,
                years) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                TextView label = (TextView) super.getView(position, convertView, parent);
                formatText(label, getItem(position));
                label.setGravity(Gravity.CENTER);
                return label;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                TextView label = (TextView) super.getDropDownView(position, convertView, parent);
                formatText(label, getItem(position));
                label.setGravity(Gravity.CENTER);
                label.setPadding(0, label.getPaddingTop(), label.getPaddingRight(), label.getPaddingBottom());
                return label;
            }

            private void formatText(TextView label, Integer year) {

                // Years are shown unpadded, the same text getPaymentData later derives from the
                // stored Integer.
                label.setText(String.valueOf(year));
            }
        };
        validYearSpinner.setAdapter(yearAdapter);
        yearAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_white);
        // The parent's setUp is called only after every widget and adapter above is in place.
        setUp();
        return view;
    }

    /**
     * Click handler for the three logos. It highlights only the tapped logo, comparing by
     * reference, then moves the brand spinner to the brand's enum ordinal; when that changes the
     * position, the spinner listener runs and applies the same highlights again.
     */
    public void selectCardType(View v) {


        highlightCardImage(amexImage, v == amexImage);
        highlightCardImage(visaImage, v == visaImage);
        highlightCardImage(masterImage, v == masterImage);
        switch (v.getId()) {
        case R.id.creditcardImageTypeVisa:
            cardTypeSpinner.setSelection(PaymentCcType.VISA.ordinal());
            break;
        case R.id.creditcardImageTypeAmex:
            cardTypeSpinner.setSelection(PaymentCcType.AMEX.ordinal());
            break;
        case R.id.creditcardImageTypeMaster:
            cardTypeSpinner.setSelection(PaymentCcType.MASTER.ordinal());
            break;
        }
    }

    /**
     * Nothing is loaded for card payments; unlike the SEPA form, this form registers no server
     * field errors.
     */
    @Override
    protected void loadPaymentDetails() {


    }

    @Override
    protected void initForm() {

        // The parent's validators are registered first and this form's two are appended after
        // them.
        super.initForm();

        // Both validators are given the brand spinner, so the number and CVC checks can depend on
        // the brand selected when validation runs.
        CreditCardValidatorWrapper creditCardValidatorWrapper =
                new CreditCardValidatorWrapper(getString(R.string.error_invalid_credit_card_number), cardTypeSpinner);

        CardValidationCodeValidator carValidationCodeValidator =
                new CardValidationCodeValidator(getString(R.string.error_invalid_cvc), cardTypeSpinner);


        Validate creditCardValidate = new Validate(cardNumberField, creditCardValidatorWrapper);

        form.addValidate(creditCardValidate);

        Validate cvcValidate = new Validate(cvcField, carValidationCodeValidator);

        form.addValidate(cvcValidate);
    }

    @Override
    PaymentOption.Method getPaymentMethod() {
        return PaymentOption.Method.CREDIT_CARD;
    }

    @Override
    PaymentData getPaymentData() {

        // The card number, CVC, expiry month, expiry year and holder names are passed to encrypt
        // in that order. Expiry values come from String.valueOf on the stored Integers, so March
        // is passed as 3 even though the spinner shows 03.
        String encryptedData = encryption
                .encrypt(cardNumberField.getText().toString(), cvcField.getText().toString(),
                        String.valueOf(validMonthSpinner.getSelectedItem()),
                        String.valueOf(validYearSpinner.getSelectedItem()), firstNameEditText.getText().toString(),
                        lastNameEditText.getText().toString());

        // The selected spinner item is cast to PaymentCcType, and the payload carries its brand
        // name rather than its code, for example MASTERCARD for MASTER.
        PaymentCcType selectedItem = (PaymentCcType) cardTypeSpinner.getSelectedItem();

        // The holder names are also sent in clear alongside the encrypted string, together with
        // the method name and the offer's id.
        PaymentData paymentData = new CreditCard(firstNameEditText.getText().toString(),
                lastNameEditText.getText().toString(), getPaymentMethod().name(), offerItem.getCuid(), encryptedData,
                selectedItem.getBrandName());

        return paymentData;
    }

    private void highlightCardImage(ImageView imageView, boolean highlight) {
        // A committed choice always updates the selected flag as well as the background.
        setCardImageState(imageView, highlight, true);
    }

    /**
     * isActive separates a committed choice, which also sets the view's selected flag, from a
     * touch preview, which only changes the background: opaque white when highlighted, fully
     * transparent otherwise.
     */
    private void setCardImageState(ImageView imageView, boolean highlight, boolean isActive) {
        if (isActive) {
            imageView.setSelected(highlight);
        }
        if (highlight) {
            imageView.setBackgroundColor(0xffffffff);
        }
        else {
            imageView.setBackgroundColor(0x00000000);
        }
    }

    // Shows a pressed preview of the highlight without changing the selected state
    private void setupCardImageTouch(final ImageView imageView) {

        imageView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // On press the background previews the opposite of the current state, so a
                    // selected logo looks cleared and an unselected one looks chosen while the
                    // finger is down.
                    setCardImageState(imageView, !imageView.isSelected(), false);
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    // On cancel the background is put back to match the selected flag, which the
                    // preview never changed; a completed tap instead reaches the click listener,
                    // which sets the final state.
                    setCardImageState(imageView, imageView.isSelected(), false);
                    break;
                }

                }
                // Returning false leaves the event unconsumed, so the view's own handling,
                // including its click listener, still runs.
                return false;
            }
        });
    }
}
