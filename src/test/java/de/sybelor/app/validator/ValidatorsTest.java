/*
 * Tests the form validators on real Robolectric views, combining them as the login, payment, bank
 * and coupon forms do. expect types a value into the field, checks that isValid agrees with
 * whether an error is expected, and compares the error the field then shows. The cases show which
 * rule wins when several fail, and that a Form checks every field. They also show an
 * AcrossViewValidate reading one view and flagging another, and the card rules following the brand
 * picked in a Spinner.
 */
package de.sybelor.app.validator;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.sybelor.app.R;
import de.sybelor.app.payment.subscriptions.PaymentCcType;
import de.sybelor.app.validator.validators.AlphaNumericValidator;
import de.sybelor.app.validator.validators.BlackListItemValidator;
import de.sybelor.app.validator.validators.CardValidationCodeValidator;
import de.sybelor.app.validator.validators.CouponCodeValidator;
import de.sybelor.app.validator.validators.CreditCardValidatorWrapper;
import de.sybelor.app.validator.validators.EmailValidator;
import de.sybelor.app.validator.validators.EmptyValidator;
import de.sybelor.app.validator.validators.NumericValidator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The form rules (jobs 2, 5, 63, 73–75), combined as the login, payment, bank and coupon forms combine them. */
@RunWith(RobolectricTestRunner.class)
public class ValidatorsTest {
    /**
     * The application context from Robolectric is enough both for resource strings and for
     * creating views without an activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private String s(int id) {
        return context.getString(id);
    }

    /** Types the input into the field, validates, and checks the error the field then shows (null: none). */
    private static void expect(String error, AbstractValidate validate, TextView field, String input) {
        field.setText(input);
        // The input is passed as the assertion message, so a failing case names the input that
        // broke it.
        assertEquals(input, error == null, validate.isValid());
        // getError is a CharSequence, so it is turned into a String for comparison, with null
        // meaning no error shown.
        assertEquals(input, error, field.getError() == null ? null : field.getError().toString());
    }

    @Test
    public void textFieldsShowTheFirstFailingRule() {
        EditText field = new EditText(context);
        Validate email = new Validate(field, new EmptyValidator(s(R.string.error_email_empty)),
                new EmailValidator(s(R.string.error_email_not_valid)));
        // Blank input counts as empty, so the empty rule fires first and its message wins over the
        // e-mail rule's.
        expect(s(R.string.error_email_empty), email, field, "  ");
        // A missing dot after the "@" part fails the e-mail rule.
        expect(s(R.string.error_email_not_valid), email, field, "lena@example");
        expect(null, email, field, "lena@example.org");

        // The letters rule is listed first, yet empty input gets the empty message, so the letters
        // rule lets "" through.
        Validate name = new Validate(field, new AlphaNumericValidator(s(R.string.error_nickname_only_letters)),
                new EmptyValidator(s(R.string.error_nickname_empty)));
        expect(s(R.string.error_nickname_empty), name, field, "");
        expect(s(R.string.error_nickname_only_letters), name, field, "R2D2");
        // Umlauts, hyphens, apostrophes and spaces pass the letters rule; only the digits in the
        // case above fail it.
        expect(null, name, field, "Jürgen-Marie O'Neil");

        Validate coupon = new Validate(field, new EmptyValidator(s(R.string.error_code_empty)),
                new CouponCodeValidator(s(R.string.error_code_invalid)));
        // A hyphen makes the coupon code invalid, while the same letters and digits without it
        // pass.
        expect(s(R.string.error_code_invalid), coupon, field, "AB-12");
        expect(null, coupon, field, "AB12");

        Validate bankCode = new Validate(field, new EmptyValidator(s(R.string.error_invalid_bank_code)),
                new NumericValidator(s(R.string.error_invalid_bank_code)));
        expect(s(R.string.error_invalid_bank_code), bankCode, field, "");
        // The letter O in place of zeros fails the numeric rule; both rules share one message.
        expect(s(R.string.error_invalid_bank_code), bankCode, field, "3704OO44");
        expect(null, bankCode, field, "37040044");
    }

    @Test
    public void formChecksEveryFieldAndAcrossViews() {
        EditText bankCode = new EditText(context), account = new EditText(context);
        TextView bankName = new TextView(context);
        // The account field has one rule. The across-view entry reads the bank name but reports on
        // the bank code field; the blacklist rejects the bank name when it still reads as
        // automatically replaced.
        Form form = new Form(new AbstractValidate[] {
                new Validate(account, new EmptyValidator(s(R.string.error_invalid_account_number))),
                new AcrossViewValidate(bankName, bankCode, new EmptyValidator(s(R.string.error_invalid_bank_code)),
                        new BlackListItemValidator(s(R.string.payment_replaced_automatically), s(R.string.error_invalid_bank_code)))});
        bankName.setText(s(R.string.payment_replaced_automatically));
        // validate returns false here yet still sets both errors, so it does not stop at the first
        // failing entry.
        assertFalse(form.validate());
        assertEquals(s(R.string.error_invalid_account_number), account.getError().toString());
        assertEquals(s(R.string.error_invalid_bank_code), bankCode.getError().toString());
        // The failing across-view check puts its error on the bank code, not on the bank name it
        // read.
        assertNull(bankName.getError());

        account.setText("532013000");
        bankName.setText("Musterbank");
        // The bank code field is still empty and the form passes anyway, showing that the
        // across-view rules test the bank name's text.
        assertTrue(form.validate());
        assertNull(account.getError());
    }

    /** The card brand picks the number and code rules; a Visa card's number and code go through the payment test. */
    @Test
    public void cardNumberAndCodeFollowTheBrand() {
        EditText field = new EditText(context);
        Spinner brand = new Spinner(context);
        // The adapter lists the PaymentCcType values in order, so setSelection(ordinal) picks a
        // brand.
        brand.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, PaymentCcType.values()));
        Validate card = new Validate(field, new CreditCardValidatorWrapper(s(R.string.error_invalid_credit_card_number), brand));
        Validate cvc = new Validate(field, new CardValidationCodeValidator(s(R.string.error_invalid_cvc), brand));
        brand.setSelection(PaymentCcType.VISA.ordinal());
        // A four-digit code is refused for VISA, but the same "1234" passes for AMEX further down.
        expect(s(R.string.error_invalid_cvc), cvc, field, "1234");
        expect(s(R.string.error_invalid_cvc), cvc, field, "12a");
        brand.setSelection(PaymentCcType.MASTER.ordinal());
        expect(null, card, field, "5555555555554444");
        // A number valid for another brand is refused while MASTER is selected.
        expect(s(R.string.error_invalid_credit_card_number), card, field, "4111111111111111");
        brand.setSelection(PaymentCcType.AMEX.ordinal());
        expect(null, card, field, "378282246310005");
        expect(null, cvc, field, "1234");
    }
}
