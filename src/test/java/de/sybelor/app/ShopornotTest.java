package de.sybelor.app;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.sybelor.app.fragments.ContactpendingFragment;
import de.sybelor.app.fragments.ShopornotFragment;
import de.sybelor.stub.backend.BackendServer;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopornotTest {
    static int n;

    /** A new member with one picture; returns the e-mail (password "secret12"). */
    static String member(BackendServer server, String gender, String nickname) {
        String email = nickname.toLowerCase() + System.nanoTime() + "@example.org";
        server.addPicture(server.addUser(email, "secret12", gender, nickname, "1991-05-05"), "#3366CC");
        return email;
    }

    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static String card(WebActivity web) {
        return ((TextView) web.findViewById(R.id.user_info_view)).getText().toString();
    }

    @Test
    public void acceptACardAndSheAnswersInHerContactBox() throws Exception {
        BackendServer server = TestBackend.start();
        String her = member(server, "f", "Hanna");
        WebActivity web = TestBackend.logIn(member(server, "m", "Paul"), "secret12");
        TestBackend.waitFor(() -> card(web).startsWith("Hanna ("));
        tap(web.findViewById(R.id.shopornotButtonAccept));
        TestBackend.waitFor(() -> card(web).length() > 0 && !card(web).startsWith("Hanna ("));

        WebActivity she = TestBackend.logIn(her, "secret12");
        she.openArea(AppArea.CONTACT_PENDING_BOX);
        TestBackend.waitFor(() -> card(she).startsWith("Paul ("));
        tap(she.findViewById(R.id.shopornotButtonAccept));
        TestBackend.waitFor(() -> shows(she, she.getString(R.string.fragment_contactpendingbox_doomspage_body_title)));
    }

    @Test
    public void undoWithCreditsThenUpsellWithout() throws Exception {
        BackendServer server = TestBackend.start();
        String email = member(server, "m", "Ben");
        WebActivity web = TestBackend.logIn(email, "secret12");
        TestBackend.waitFor(() -> card(web).length() > 0);
        String first = card(web);
        tap(web.findViewById(R.id.shopornotButtonReject));
        TestBackend.waitFor(() -> !card(web).equals(first));
        web.findViewById(R.id.shopornotButtonUndo).performClick();
        TestBackend.waitFor(() -> undoDialog(web) != null);
        undoDialog(web).getDialog().findViewById(R.id.tap_undo_shop_or_not).performClick();
        TestBackend.waitFor(() -> card(web).equals(first));
        assertEquals(0, server.getBalance(server.getUuid(email)));

        // the restored card can't be undone again, the next one can, but no credits are left
        tap(web.findViewById(R.id.shopornotButtonReject));
        TestBackend.waitFor(() -> !card(web).equals(first));
        web.findViewById(R.id.shopornotButtonUndo).performClick();
        assertEquals(web.getString(R.string.shopornot_undo_impossible_only_once), ShadowToast.getTextOfLatestToast());
        String second = card(web);
        tap(web.findViewById(R.id.shopornotButtonReject));
        TestBackend.waitFor(() -> !card(web).equals(second));
        web.findViewById(R.id.shopornotButtonUndo).performClick();
        TestBackend.waitFor(() -> undoDialog(web) != null);
        android.app.Dialog upsell = undoDialog(web).getDialog();
        assertEquals(View.GONE, upsell.findViewById(R.id.tap_undo_shop_or_not).getVisibility());
        assertTrue(upsell.findViewById(R.id.upsell_premium_offer).isShown());
    }

    static android.support.v4.app.DialogFragment undoDialog(WebActivity web) {
        return (android.support.v4.app.DialogFragment) web.getSupportFragmentManager()
                .findFragmentByTag(de.sybelor.app.fragments.dialogs.ShopornotUndoUpsellhookDialogFragment.class.getName());
    }

    /** Whether a shown view of the activity has this text. */
    static boolean shows(android.app.Activity a, CharSequence text) {
        return shows(a.getWindow().getDecorView(), text.toString());
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
