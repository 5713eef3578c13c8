/*
 * Binds the credit-card form's widgets from an inflated layout onto the fragment's fields, and
 * clears them again. inject first hands the same finder and source to the parent form's injector,
 * then looks up each widget by resource id and casts it to the field's type. The three card logos
 * also get click listeners that forward to selectCardType. reset mirrors inject: it clears the
 * parent's fields first and then nulls every field set here, so the fragment keeps no widget
 * references once it is reset.
 */
package de.sybelor.app.payment.subscriptions;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.ButterKnife;

import de.sybelor.app.R;

public class CreditCardFormFragment$$ViewInjector {
    /**
     * Each lookup goes through findRequiredView, whose last argument is the description reported
     * when the id is not found in source; each cast assumes the id refers to a widget of that
     * type.
     */
    public static void inject(final ButterKnife.Finder finder, final CreditCardFormFragment fragment, Object source) {
        AbstractPaymentFormFragment$$ViewInjector.inject(finder, fragment, source);
        fragment.cardNumberField = (EditText) finder.findRequiredView(source, R.id.creditcardTextCardnumber, "field 'creditcardTextCardnumber'");
        fragment.cardTypeSpinner = (Spinner) finder.findRequiredView(source, R.id.creditcardSpinnerCardtype, "field 'creditcardSpinnerCardtype'");
        fragment.validMonthSpinner = (Spinner) finder.findRequiredView(source, R.id.creditcardSpinnerValidMonth, "field 'creditcardSpinnerValidMonth'");
        fragment.validYearSpinner = (Spinner) finder.findRequiredView(source, R.id.creditcardSpinnerValidYear, "field 'creditcardSpinnerValidYear'");
        fragment.cvcField = (EditText) finder.findRequiredView(source, R.id.creditcardTextVerifnumber, "field 'creditcardTextVerifnumber'");
        View view;
        // One view variable is reused for all three logos, because each logo must be stored in its
        // field and also given a click listener.
        view = finder.findRequiredView(source, R.id.creditcardImageTypeAmex, "field 'creditcardImageTypeAmex' and method 'setCcType'");
        fragment.amexImage = (ImageView) view;
        // The listener passes the clicked view itself on, so selectCardType can tell the logos
        // apart by reference and by id.
        view.setOnClickListener(
            new View.OnClickListener() {
                public void onClick(View clickedView) {
                    fragment.selectCardType(clickedView);
                }
            }
        );
        view = finder.findRequiredView(source, R.id.creditcardImageTypeVisa, "field 'creditcardImageTypeVisa' and method 'setCcType'");
        fragment.visaImage = (ImageView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                public void onClick(View clickedView) {
                    fragment.selectCardType(clickedView);
                }
            }
        );
        view = finder.findRequiredView(source, R.id.creditcardImageTypeMaster, "field 'creditcardImageTypeMaster' and method 'setCcType'");
        fragment.masterImage = (ImageView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                public void onClick(View clickedView) {
                    fragment.selectCardType(clickedView);
                }
            }
        );
    }

    public static void reset(CreditCardFormFragment fragment) {
        // The parent's fields are cleared first, the same order inject binds them in.
        AbstractPaymentFormFragment$$ViewInjector.reset(fragment);
        fragment.cardNumberField = null;
        fragment.cardTypeSpinner = null;
        fragment.validMonthSpinner = null;
        fragment.validYearSpinner = null;
        fragment.cvcField = null;
        fragment.amexImage = null;
        fragment.visaImage = null;
        fragment.masterImage = null;
    }
}
