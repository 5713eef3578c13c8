/*
 * Hides and shows the soft keyboard through the InputMethodManager system service.
 */
package de.sybelor.app.tools;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardTool {

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token covers the whole window, so this works whichever view has focus.
        // Flag 0 hides the keyboard even if it was shown forced.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Shows the keyboard for the focused view; force keeps it open until it is hidden explicitly.
     */
    public static void showKeyboard(Activity activity, boolean force) {
        View focus = activity.getCurrentFocus();
        // Without a focused view nothing is requested.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT is a weaker request that the system may decline.
            imm.showSoftInput(focus, force ? InputMethodManager.SHOW_FORCED : InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
