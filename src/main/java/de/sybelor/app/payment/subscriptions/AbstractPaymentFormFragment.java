/*
 * Collects payment for a subscription offer: it shows the price and validity text, validates the
 * name fields, sends a payment request and reacts to the answer. Subclasses supply the payment
 * method, the payment data and loadPaymentDetails. setUp expects the views to be bound and the
 * arguments to carry billing_url, offer_item and upsell_hook_id. A purchase click runs
 * submitPayment, whose success callback passes the parsed answer to handlePaymentResponse, which
 * shows an alert, redirects the host WebActivity or records a successful purchase. Server errors
 * become field errors or an alert. The nested span and movement-method classes colour and
 * underline links in the validity text while they are pressed.
 */
package de.sybelor.app.payment.subscriptions;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;
import de.sybelor.app.R;
import de.sybelor.app.WebActivity;
import de.sybelor.app.backend.BillingSuccessRequest;
import de.sybelor.app.backend.ErrorListener;
import de.sybelor.app.backend.PaymentRequest;
import de.sybelor.app.backend.SuccessListener;
import de.sybelor.app.backend.billing.Billing;
import de.sybelor.app.data.OfferItem;
import de.sybelor.app.data.PaymentData;
import de.sybelor.app.data.PaymentOption;
import de.sybelor.app.data.PaymentResponse;
import de.sybelor.app.data.UserDataObject;
import de.sybelor.app.tools.Formatter;
import de.sybelor.app.tools.JsonParser;
import de.sybelor.app.tools.MiscUtils;
import de.sybelor.app.validator.Form;
import de.sybelor.app.validator.Validate;
import de.sybelor.app.validator.validators.AlphaNumericValidator;
import de.sybelor.app.validator.validators.EmptyValidator;

import java.util.List;
import java.util.Map;

@Instrumented
public abstract class AbstractPaymentFormFragment extends Fragment {

    private final static String TAG = AbstractPaymentFormFragment.class.getName();
    /**
     * The view fields are filled by the ViewInjector and nulled by its reset, so they are only
     * usable between those two calls.
     */
    protected EditText firstNameEditText;

    protected EditText lastNameEditText;

    protected Button purchaseButton;

    protected TextView totalPackage;

    protected TextView periodOfValidity;

    protected TextView paymentPayWith;

    /**
     * Built by initForm; when it is null, submitPayment sends without validating.
     */
    protected Form form;
    protected String billingUrl;
    /**
     * The offer being bought, read from the arguments; updatePriceInfo and the SUCCESS branch read
     * its prices, so it must be set before either of them runs.
     */
    protected OfferItem offerItem;
    /**
     * Sent with the billing success request and the conversion tracking once a purchase succeeds.
     */
    protected String upsellHookId;
    /**
     * Built in setUp with a 5000 ms duration and applied to every error alert shown by
     * showErrorCrouton.
     */
    protected Configuration croutonConfiguration;
    /**
     * Maps a field name reported in a server validation error to the view and message resource to
     * show; when the map is null or lacks the key, showFieldError shows nothing.
     */
    protected Map<String, BillingServiceError> fieldErrors;

    /**
     * The order matters: arguments first, because the price text needs offerItem; views must
     * already be bound, because every step writes to them.
     */
    protected void setUp() {
        readArguments();
        // Inserts the subclass's payment-method label into the pay-with text.
        paymentPayWith.setText(getString(R.string.payment_pay_with, getString(getPaymentMethod().getResId())));
        //setup crouton
        croutonConfiguration = new Configuration.Builder().setDuration(5000).build();
        //setup validator
        initForm();

        // Needs both offerItem and the bound total and validity views.
        updatePriceInfo();
        // Subclass hook, called last, once the form and price text exist.
        loadPaymentDetails();
    }

    /**
     * Requires an arguments bundle. A missing key leaves its field null, and a null offerItem
     * makes updatePriceInfo fail.
     */
    protected void readArguments() {
        billingUrl = getArguments().getString("billing_url");
        offerItem = (OfferItem) getArguments().getSerializable("offer_item");
        upsellHookId = getArguments().getString("upsell_hook_id");
    }

    protected void updatePriceInfo() {
        String periodOfValidityHTML;
        // Three texts: special or trial offers with equal initial and renewal durations name only
        // the final total; special or trial offers with differing durations name the renewal
        // period and the final total; all other offers use the plain legal text.
        if (offerItem.isSpecial() || offerItem.isTrial()) {
            if (offerItem.isInitialDurationEqualToRenewalDuration()) {
                // in special case (where all the pricings are the same), show string with named total price
                periodOfValidityHTML = getString(R.string.payment_info_periof_of_validity_legal_price,
                        Formatter.formatCurrency(offerItem.getTotalPriceFinal().floatValue()));
            } else {
                // show renewal period together with the renewing price
                periodOfValidityHTML = getString(R.string.payment_info_periof_of_validity_legal_priceperiod,
                        offerItem.getRenewalSubscrServicePeriodPretty(),
                        Formatter.formatCurrency(offerItem.getTotalPriceFinal().floatValue()));
            }
        } else {
            periodOfValidityHTML = getString(R.string.payment_info_periof_of_validity_legal);
        }

        // The headline total uses the initial price, while the validity text above uses the final
        // price.
        totalPackage.setText(Html.fromHtml(getString(R.string.payment_info_total_package,
                Formatter.formatCurrency(offerItem.getTotalPriceInitial().floatValue()))));
        // Heading, offer text and cancellation note are joined with single spaces; the pieces
        // passed through Html.fromHtml turn their anchors into URLSpans, which makeLinksTouchable
        // then replaces.
        periodOfValidity.setText(TextUtils.concat(Html.fromHtml(getString(R.string.payment_info_period_of_validity_heading)), " ", periodOfValidityHTML, " ", Html.fromHtml(getString(R.string.payment_cancellation_infotext_addition))));
        // Set before makeLinksTouchable: with a movement method the view keeps its text as
        // spannable, which the cast in makeLinksTouchable depends on.
        periodOfValidity.setMovementMethod(LinkTouchMovementMethod.getSharedInstance());
        makeLinksTouchable(periodOfValidity);
    }

    /**
     * creates a form validating the first and last name fields
     */
    protected void initForm() {
        form = new Form();
        // One alphanumeric validator instance is shared by both fields, and each field also gets
        // its own empty-field message.
        AlphaNumericValidator alphaNumericValidator = new AlphaNumericValidator(getString(R.string.error_nickname_only_letters));
        EmptyValidator nicknameEmptyValidator = new EmptyValidator(getString(R.string.error_nickname_empty));
        EmptyValidator surnameEmptyValidator = new EmptyValidator(getString(R.string.error_surname_empty));
        Validate firstnameValidate = new Validate(firstNameEditText, alphaNumericValidator, nicknameEmptyValidator);
        Validate lastnameValidate = new Validate(lastNameEditText, alphaNumericValidator, surnameEmptyValidator);
        form.addValidate(firstnameValidate);
        form.addValidate(lastnameValidate);
    }

    /**
     * Its string resource labels the pay-with text, and its path id is passed to PaymentRequest.
     */
    abstract PaymentOption.Method getPaymentMethod();

    /**
     * Builds the data sent with the payment request; it is called once per submit, after
     * validation passes.
     */
    abstract PaymentData getPaymentData();

    /**
     * A null form skips validation and sends the request directly. The spinner is shown after the
     * request starts and is hidden when the answer or the error arrives.
     */
    protected void submitPayment() {
        if (form == null || form.validate()) {
            final WebActivity activity = (WebActivity) getActivity();
            final PaymentRequest paymentRequest = new PaymentRequest(activity, new SuccessListener() {
                @Override
                public void onResponse(String response) {
                    // Hides the spinner shown after doRequest before handling the answer.
                    activity.hide();
                    PaymentResponse paymentResponse = JsonParser.getDefaultGson().fromJson(response, PaymentResponse.class);
                    handlePaymentResponse(paymentResponse);

                }
            }, new ErrorListener() {
                @Override
                public void onError(VolleyError error) {
                    activity.hide();
                    // Without a server response there is no body to parse, so only the generic
                    // alert is shown.
                    if (error.networkResponse == null) {
                        showErrorCrouton();
                        return;
                    }
                    // The body bytes are decoded with the platform default charset and parsed as
                    // the same PaymentResponse type as a success.
                    String errorResponse = new String(error.networkResponse.data);
                    Log.e(TAG, "Error: " + errorResponse);
                    PaymentResponse paymentResponse = JsonParser.getDefaultGson().fromJson(errorResponse, PaymentResponse.class);
                    boolean isGeneralFormError = false;

                    List<PaymentResponse.Error> errors = null;
                    if(paymentResponse.getViolations() != null){
                        errors = paymentResponse.getViolations().getErrors();
                    }
                    if (errors != null) {
                        // Errors with a null field flag are ignored. A false flag marks a general
                        // error; the first true flag shows that field's error and stops the scan.
                        // For example, [general, field] shows both the field error and the alert,
                        // while [field, general] shows only the field error. An empty list shows
                        // nothing.
                        for (PaymentResponse.Error fieldValidationError : errors
                                ) {
                            if (fieldValidationError.getFieldError() != null && fieldValidationError.getFieldError() == true) {
                                showFieldError(fieldValidationError.getField());
                                break;
                            } else if (fieldValidationError.getFieldError() != null) {
                                isGeneralFormError = true;
                            }
                        }
                    } else {
                        // No violation list at all counts as a general error.
                        isGeneralFormError = true;
                    }
                    if (isGeneralFormError) {
                        //show crouton error popup
                        showErrorCrouton();
                    }
                }
            }, billingUrl, getPaymentMethod().getPathId(), getPaymentData());
            // The spinner is shown only after the request has started; both callbacks hide it.
            paymentRequest.doRequest();
            activity.show();
        }
    }

    /**
     * Runs on the success path only, after the spinner has been hidden; any state not handled
     * below does nothing.
     */
    protected void handlePaymentResponse(PaymentResponse paymentResponse) {
        final WebActivity activity = (WebActivity) getActivity();
        // A null state is logged and shown as the generic alert instead of reaching the switch.
        if(paymentResponse.getState()==null){
            MiscUtils.logException(new Throwable("Received null state in paymentResponse"));
            showErrorCrouton();
        }
        else{
            switch (paymentResponse.getState()) {
                case FAILED:
                    //we got a response, but it still failed
                    MiscUtils.logException(new Throwable("Purchase failed"));
                    showErrorCrouton();
                    break;
                case REDIRECT:
                    // getParameters must be non-null here; each entry is appended as an encoded
                    // query parameter after any query the URL already has.
                    Uri.Builder builder = Uri.parse(paymentResponse.getUrl()).buildUpon();
                    Map<String, String> params = paymentResponse.getParameters();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        builder.appendQueryParameter(entry.getKey(), entry.getValue());
                    }
                    Log.d(TAG, "now redirecting to :" + builder);
                    // Shows the web view before loading into it, so the redirect target is
                    // visible.
                    activity.showWebFragment(true);
                    activity.loadUrl(builder.build().toString());
                    break;
                case SUCCESS:
                    // Sends the billing success request, reports the conversion with the price in
                    // cents, and then sets the premium flag.
                    new BillingSuccessRequest(activity, upsellHookId).doRequest();
                    //track the conversion
                    Billing.showSubscriptionSuccess(activity, upsellHookId, getTotalPriceInitialCents(offerItem.getTotalPriceInitial().floatValue()));
                    //set Premium
                    UserDataObject.setPremium(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the initial total from offerItem, multiplies it by 100 and casts, which truncates
     * toward zero; for example 12.25 gives 1225, and any fraction of a cent left by float rounding
     * is dropped.
     */
    private int getTotalPriceInitialCents(float priceInitial) {
        float totalPriceInitial = offerItem.getTotalPriceInitial();
        //return price in cents
        return (int) (totalPriceInitial * 100.0F);
    }

    protected abstract void loadPaymentDetails();

    protected void showFieldError(String field) {
        // Sets the error on the registered view only; unknown fields are skipped silently.
        if (fieldErrors != null && fieldErrors.containsKey(field)) {
            BillingServiceError error = fieldErrors.get(field);
            error.getTextView().setError(getString(error.getMessageResId()));
        }
    }

    private void showErrorCrouton() {
        // Uses the shared billing error text and the configuration built in setUp.
        Crouton.makeText(getActivity(), Billing.getErrorMessage(getActivity()), Style.ALERT).setConfiguration(croutonConfiguration).show();
    }

    /**
     * Replaces every URLSpan in the view's text in place, keeping each span's range and URL, so
     * LinkTouchMovementMethod can find and highlight it.
     */
    private void makeLinksTouchable(TextView textView) {
        // extract URL spans from text
        SpannableString currentText = (SpannableString) textView.getText();
        URLSpan[] spans = currentText.getSpans(0, currentText.length(), URLSpan.class);

        // loop through spans and replace them with touchable spans
        for (URLSpan span : spans) {
            int spanStart = currentText.getSpanStart(span);
            int spanEnd = currentText.getSpanEnd(span);
            currentText.removeSpan(span);
            span = new TouchableSpan(span.getURL());
            // Flags of 0 attach the new span over exactly the range of the removed one.
            currentText.setSpan(span, spanStart, spanEnd, 0);
        }
    }

    /**
     * A link span that LinkTouchMovementMethod marks as pressed; it is drawn in the pressed colour
     * with an underline while pressed and in the normal colour without one otherwise.
     */
    public static class TouchableSpan extends URLSpan {
        private boolean selected;
        private int noColor = 0xFFFFFFFF;
        private int normalColor = 0xFF5C5CFF;
        private int pressedColor = 0xFFFEFEFE;

        public TouchableSpan(String url) {
            super(url);
        }

        /**
         * The new state only shows once the text is drawn again, which updateDrawState handles.
         */
        public void setPressed(boolean selected) {
            this.selected = selected;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(selected ? pressedColor : normalColor);
            ds.setUnderlineText(selected);
        }
    }

    /**
     * Tracks which TouchableSpan the finger is on, so a link looks pressed while touched and
     * clicks only if the touch ends on it.
     */
    public static class LinkTouchMovementMethod extends LinkMovementMethod {
        /**
         * One instance is shared by every view using getSharedInstance, so this pressed span is
         * shared too.
         */
        private TouchableSpan pressedSpan;
        private static LinkTouchMovementMethod instance;

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

            // use this method to catch touch events and replace pressed spans

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // check if the user is touching a TouchableSpan
                pressedSpan = findTouchedSpan(widget, buffer, event);
                if (pressedSpan != null) {
                    // we are touching a TouchableSpan
                    pressedSpan.setPressed(true);
                    // Selects the span's text range for the duration of the press.
                    Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // currently pressed on a TouchableSpan
                TouchableSpan touchedSpan = findTouchedSpan(widget, buffer, event);
                // Moving onto plain text or another span releases the press; later moves do not
                // press a span again until the next ACTION_DOWN.
                if (pressedSpan != null && touchedSpan != pressedSpan) {
                    // user is no longer clicking on pressedSpan (moved off of the TouchableSpan)
                    pressedSpan.setPressed(false);
                    pressedSpan = null;
                    Selection.removeSelection(buffer);
                }
            } else {
                // ACTION_UP and every other action land here; the base method runs only while a
                // span is pressed, and on ACTION_UP it fires the click of the span under the
                // finger.
                if (pressedSpan != null) {
                    pressedSpan.setPressed(false);
                    // fire the spans click event if still over the span
                    super.onTouchEvent(widget, buffer, event);
                }
                pressedSpan = null;
                Selection.removeSelection(buffer);
            }
            // Every touch is consumed, including touches outside any link.
            return true;
        }

        private TouchableSpan findTouchedSpan(TextView widget, Spannable buffer, MotionEvent event) {
            // get location and position of text that was touched
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts view coordinates to text coordinates: padding is removed and scroll is
            // added. For example, x=50 with left padding 10 and scrollX 0 gives x=40.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            // The character offset nearest to x on the touched line; a touch past a line's end
            // maps to an offset near that line's end.
            int off = layout.getOffsetForHorizontal(line, x);

            // find a touchable span located at the touched text location (if any)
            TouchableSpan[] touchedPostTextSpans = buffer.getSpans(off, off, TouchableSpan.class);
            // When spans overlap at that offset, the first one returned wins.
            TouchableSpan touchedSpan = touchedPostTextSpans.length > 0 ? touchedPostTextSpans[0] : null;
            return touchedSpan;
        }

        /**
         * Creates the instance on first use and returns the same one afterwards.
         */
        public static MovementMethod getSharedInstance() {
            if (instance == null)
                instance = new LinkTouchMovementMethod();
            return instance;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Reports the start to the application state monitor, paired with the stop report in
        // onStop.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
