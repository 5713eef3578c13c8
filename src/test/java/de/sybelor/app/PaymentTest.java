/*
 * Robolectric tests that buy premium through the app's payment screens against a local backend.
 * Before each test a fresh member is added and logged in, and after it the server's payment
 * acceptance is switched off again. A purchase runs through the helpers in a fixed chain: form
 * opens the sale page and taps a buy button, pay picks a method from the method dialog by its
 * label, and purchase taps the form's button. purchase then waits for an answer, which is the
 * error message or premium. assertRefused and assertPremium check the premium flag both in the
 * app's UserDataObject and on the server.
 */
package de.sybelor.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.sybelor.app.data.UserDataObject;
import de.sybelor.app.fragments.ShopornotFragment;
import de.sybelor.app.fragments.WebFragment;
import de.sybelor.app.payment.CreditPaymentMethodDialogFragment;
import de.sybelor.app.payment.micropayment.PremiumAfterAppStartDialogFragment;
import de.sybelor.app.payment.subscriptions.CreditCardFormFragment;
import de.sybelor.app.payment.subscriptions.DirectDebitFormFragment;
import de.sybelor.app.payment.subscriptions.SepaDirectDebitFormFragment;
import de.sybelor.app.payment.subscriptions.SubscriptionsFragment;
import de.sybelor.app.payment.subscriptions.SubscriptionsSaleFragment;
import de.sybelor.stub.backend.BackendServer;

import java.net.URL;
import java.time.Year;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static de.sybelor.app.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 68, 71-76: premium from the offer after start, the sale page and the package list, paid by each method. A
 * payment is refused until the test itself tells the billing stand-in to accept it.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * Message the tests look for through shows when the server refuses a payment.
     */
    private static final String ERROR = "An error occurred.";
    /**
     * Set anew in newMan for every test; uuid is the server's id for the added member, and name
     * lets a test log that member in again.
     */
    private BackendServer server;
    private WebActivity web;
    private String uuid;
    private String name;

    @Before
    public void newMan() throws Exception {
        // a new process: nothing of an earlier test's member is in memory
        UserDataObject.setPremium(false);
        // Premium was reset just above because UserDataObject keeps it statically, so a member
        // from an earlier test in this process would otherwise still count as premium.
        server = TestBackend.start();
        // The nanoTime suffix gives each test its own member name.
        name = "kim" + System.nanoTime();
        uuid = add(server, name, "m");
        web = logIn(name);
    }

    @After
    public void refuseAgain() {
        // Runs after a failing test as well, so a test that switched acceptance on and then failed
        // still leaves payments refused.
        server.setAcceptPayments(false);
    }

    private SubscriptionsSaleFragment salePage() throws Exception {
        SubscriptionsSaleFragment sale = shown(web, SubscriptionsSaleFragment.class);
        // The header is empty until the sale data arrive, so later reads of the page see loaded
        // content.
        TestBackend.waitFor(() -> text(sale.getView(), R.id.subcription_sale_header).length() > 0);
        return sale;
    }

    /** The method dialog that the buy button or a package opened. */
    private AlertDialog methods(Fragment host) throws Exception {
        // The dialog may sit in the host fragment's child manager or in the activity's manager.
        // The child manager is checked first, and the lambda yields null while neither holds the
        // tag.
        String tag = CreditPaymentMethodDialogFragment.class.getName();
        return await(() -> host.getChildFragmentManager().findFragmentByTag(tag) != null ? dialog(host.getChildFragmentManager(), tag)
                : web.getSupportFragmentManager().findFragmentByTag(tag) != null ? dialog(web.getSupportFragmentManager(), tag) : null);
    }

    private void pay(Fragment host, String method) throws Exception {
        // The item is chosen by its label, so the tests do not depend on the order of the methods,
        // but the label must match an item exactly.
        ShadowAlertDialog methods = shadowOf(methods(host));
        methods.clickOnItem(Arrays.asList(methods.getItems()).indexOf(method));
    }

    /** The sale page's buy button, the method, and the form with the buyer's name. */
    private View form(int buyButton, String method, Class<? extends Fragment> type) throws Exception {
        // buyButton selects which package on the sale page is bought, and type is the form
        // fragment expected for the chosen method.
        open(web, AppArea.PREMIUM_SALE_DRAWER);
        SubscriptionsSaleFragment sale = salePage();
        sale.getView().findViewById(buyButton).performClick();
        pay(sale, method);
        // The buyer's first and last name are filled here, so the method tests only type the
        // method's own fields.
        View form = shown(web, type).getView();
        type(form, R.id.payment_intro_firstname, "Kim");
        type(form, R.id.payment_intro_lastname, "Berg");
        return form;
    }

    /**
     * Scans every dialog shown so far, not only the latest, for a progress dialog that is still
     * up. purchase uses this so it does not return while a request is still running.
     */
    private static boolean spinning() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Taps the purchase button and waits until the answer is shown: an error, or premium. */
    private void purchase(View form) throws Exception {
        // Clears the messages left by an earlier attempt, so a refusal from the first purchase
        // cannot end the wait for the second at once.
        Crouton.cancelAllCroutons();
        form.findViewById(R.id.purchase_button).performClick();
        // Both parts must hold: an answer has to be visible and the progress dialog has to be
        // gone.
        TestBackend.waitFor(() -> (shows(web, ERROR) || UserDataObject.isPremium()) && !spinning());
    }

    private void assertRefused() {
        assertTrue(shows(web, ERROR));
        // Premium must be absent on both sides, so neither the app nor the server may have granted
        // it.
        assertFalse(UserDataObject.isPremium() || server.isPremium(uuid));
    }

    private void assertPremium(Class<? extends Fragment> hookScreen) throws Exception {
        // hookScreen is the screen the container must end on: the sale page after a form,
        // ShopornotFragment after the online-wallet path.
        assertTrue(UserDataObject.isPremium() && server.isPremium(uuid));
        assertEquals("Welcome to premium!", ShadowToast.getTextOfLatestToast());
        TestBackend.waitFor(() -> hookScreen.isInstance(web.getSupportFragmentManager().findFragmentById(R.id.container)));
    }

    @Test
    public void premiumOfferAfterStartOpensTheBonusSale() throws Exception {
        // The offer is already showing after login, without any tap by the test.
        AlertDialog offer = dialog(web, PremiumAfterAppStartDialogFragment.class);
        assertEquals("100", text(offer.getWindow().getDecorView(), R.id.premium_after_app_start_credits));
        assertEquals(5, ((ListView) offer.findViewById(R.id.premium_advantages)).getAdapter().getCount());
        offer.findViewById(R.id.tap_premium_subscription_button).performClick();
        // The upsell hook id records which entry opened the sale page, here the offer after start.
        assertEquals("SUBSCR_BONUS_DIALOG", salePage().getBilling().getUpsellHookId());
        assertFalse(offer.isShowing());
    }

    @Test
    public void salePageOffersPremiumAndItsPaymentMethods() throws Exception {
        open(web, AppArea.PREMIUM_SALE_DRAWER);
        SubscriptionsSaleFragment sale = salePage();
        assertEquals("Premium for 1 month", text(sale.getView(), R.id.subcription_sale_header));
        // \W accepts any single non-word character between the amount and the euro sign, for
        // example a normal or a non-breaking space.
        assertTrue(text(sale.getView(), R.id.pricepackageTextPrice).matches("29,99\\W€"));
        sale.getView().findViewById(R.id.btn_buy).performClick();
        // The method dialog lists all four methods in this order.
        assertEquals("[Credit card, SEPA direct debit, Direct debit, Online wallet]", Arrays.toString(shadowOf(methods(sale)).getItems()));
        pay(sale, "Credit card");
        View form = shown(web, CreditCardFormFragment.class).getView();
        assertTrue(text(form, R.id.payment_outro_total_package).startsWith("Total: 29,99"));
        String brands = "";
        // Each tap on a brand image must switch the card-type spinner to that brand. Each texts
        // call adds one entry and its separator, so three taps build the expected string.
        for (int image : new int[] {R.id.creditcardImageTypeVisa, R.id.creditcardImageTypeMaster, R.id.creditcardImageTypeAmex}) {
            form.findViewById(image).performClick();
            TestBackend.waitFor(() -> true);
            brands += texts(form.findViewById(R.id.creditcardSpinnerCardtype));
        }
        assertEquals("Visa|Mastercard|American Express|", brands);
        // Position 0 must be the current year and position 10 the year ten years later, so the
        // list holds at least eleven years.
        Spinner years = (Spinner) form.findViewById(R.id.creditcardSpinnerValidYear);
        assertEquals(Year.now().getValue(), years.getItemAtPosition(0));
        assertEquals(Year.now().getValue() + 10, years.getItemAtPosition(10));
    }

    @Test
    public void packageListPaysForTheChosenPackage() throws Exception {
        web.openArea(AppArea.SUBSCRIPTIONS);
        SubscriptionsFragment list = shown(web, SubscriptionsFragment.class);
        ListView packages = (ListView) list.getView().findViewById(R.id.subscriptionsListviewPackages);
        // Waits until the adapter is set and three package rows are laid out before the rows are
        // read.
        TestBackend.waitFor(() -> packages.getAdapter() != null && packages.getChildCount() == 3);
        assertTrue(texts(packages).contains("6 months") && texts(packages).contains("Save 50%"));
        // Taps the second package, row index 1. The direct-debit form's total then shows that
        // package's price.
        packages.getChildAt(1).findViewById(R.id.pricepackageBody).performClick();
        pay(list, "Direct debit");
        assertTrue(text(shown(web, DirectDebitFormFragment.class).getView(), R.id.payment_outro_total_package).startsWith("Total: 59,97"));
    }

    @Test
    public void creditCardCatchesABadNumberAndPaysOnlyWhenAccepted() throws Exception {
        View form = form(R.id.btn_buy_1, "Credit card", CreditCardFormFragment.class);
        // There is no wait after the tap, so this number must be rejected by the form itself,
        // before any request is sent.
        type(form, R.id.creditcardTextCardnumber, "4111111111111112");
        type(form, R.id.creditcardTextVerifnumber, "737");
        form.findViewById(R.id.purchase_button).performClick();
        assertEquals("Please enter a valid card number.", String.valueOf(((TextView) form.findViewById(R.id.creditcardTextCardnumber)).getError()));
        // The valid number is first refused because acceptance is still off, and only passes once
        // the server is told to accept.
        type(form, R.id.creditcardTextCardnumber, "4111111111111111");
        purchase(form);
        assertRefused();
        server.setAcceptPayments(true);
        purchase(form);
        assertPremium(SubscriptionsSaleFragment.class);
    }

    @Test
    public void sepaCatchesABadIbanFillsTheBankAndPaysOnlyWhenAccepted() throws Exception {
        View form = form(R.id.btn_buy, "SEPA direct debit", SepaDirectDebitFormFragment.class);
        // The form rejects this IBAN as soon as purchase is tapped.
        type(form, R.id.payment_direct_iban, "DE81200100200123456789");
        form.findViewById(R.id.purchase_button).performClick();
        assertEquals("Please enter a valid IBAN.", String.valueOf(((TextView) form.findViewById(R.id.payment_direct_iban)).getError()));
        type(form, R.id.payment_direct_iban, "DE80200100200123456789");
        // Moving focus from the IBAN field to the first name starts the bank lookup, which fills
        // the BIC and the bank name.
        form.findViewById(R.id.payment_direct_iban).requestFocus();
        form.findViewById(R.id.payment_intro_firstname).requestFocus();
        TestBackend.waitFor(() -> text(form, R.id.payment_direct_bic).equals("HAFNDEHHXXX"));
        assertEquals("Hafenbank Hamburg", text(form, R.id.payment_direct_bankname));
        // A BIC this short gets an error. The check that no progress dialog shows means no
        // purchase request was started.
        type(form, R.id.payment_direct_bic, "HAFN");
        form.findViewById(R.id.purchase_button).performClick();
        TestBackend.waitFor(() -> ((TextView) form.findViewById(R.id.payment_direct_bic)).getError() != null);
        assertFalse(spinning());
        type(form, R.id.payment_direct_bic, "HAFNDEHHXXX");
        purchase(form);
        assertRefused();
        server.setAcceptPayments(true);
        purchase(form);
        assertPremium(SubscriptionsSaleFragment.class);
    }

    @Test
    public void directDebitFillsTheBankAndPaysOnlyWhenAccepted() throws Exception {
        View form = form(R.id.btn_buy, "Direct debit", DirectDebitFormFragment.class);
        // As with the IBAN, leaving the bank-code field starts the lookup that fills the bank
        // name.
        type(form, R.id.payment_direct_bankcode, "10010010");
        form.findViewById(R.id.payment_direct_bankcode).requestFocus();
        form.findViewById(R.id.payment_intro_firstname).requestFocus();
        TestBackend.waitFor(() -> text(form, R.id.payment_direct_bankname).equals("Spreekasse Berlin"));
        type(form, R.id.payment_direct_account_number, "123456789");
        purchase(form);
        assertRefused();
        server.setAcceptPayments(true);
        purchase(form);
        assertPremium(SubscriptionsSaleFragment.class);
        // the drawer's first load for the premium member drops the premium row and shows the credits after it
        ListView drawer = (ListView) logIn(name).findViewById(R.id.listview_drawer);
        // The credits badge must show exactly the server's balance as text.
        TestBackend.waitFor(() -> String.valueOf(server.getBalance(uuid)).equals(MainScreenTest.badge(drawer, AppArea.FREECREDITS, R.id.drawerListitemCreditsAmount)));
    }

    /** From the offer after start: the provider's page in the web view, its links answered as the web view would. */
    @Test
    public void paypalGoesThroughTheProviderPageAndPaysOnlyWhenAccepted() throws Exception {
        dialog(web, PremiumAfterAppStartDialogFragment.class).findViewById(R.id.tap_premium_subscription_button).performClick();
        for (boolean accept : new boolean[] {false, true}) {
            server.setAcceptPayments(accept);
            Crouton.cancelAllCroutons();
            SubscriptionsSaleFragment sale = salePage();
            sale.getView().findViewById(R.id.btn_buy).performClick();
            pay(sale, "Online wallet");
            WebFragment provider = shown(web, WebFragment.class);
            WebView page = (WebView) provider.getView();
            // The provider page is fetched directly from the web view's last loaded URL, because
            // the test reads the HTML to find the pay link.
            String html = new String(new URL(shadowOf(page).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
            Matcher pay = Pattern.compile("href=\"([^\"]*)\">Bezahlen").matcher(html);
            assertTrue(html, pay.find());
            // Passes the pay link to the web view client as a tap in the web view would, so the
            // app's URL handling decides what follows.
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, pay.group(1));
            // This wait does not check the progress dialog, unlike purchase.
            TestBackend.waitFor(() -> shows(web, ERROR) || UserDataObject.isPremium());
            if (!accept) {
                assertRefused();
            }
        }
        // Only the second, accepted round can grant premium, and this path ends on
        // ShopornotFragment.
        assertPremium(ShopornotFragment.class);
    }
}
