/*
 * Sets the visibility of any number of views in one call, and moves a list's selection within its
 * rows.
 */
package de.sybelor.app.tools;

import android.view.View;
import android.widget.ListView;

public class ViewUtils {

    public static void show(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View... views) {
        for (View view : views) {
            // GONE frees the view's layout space, while INVISIBLE in makeInvisible keeps it.
            view.setVisibility(View.GONE);
        }
    }

    public static void makeInvisible(View... views) {
        for (View view : views) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A position past the end selects the last row.
     */
    public static void scrollToPosition(ListView list, int position) {
        // With 5 rows, position 9 becomes 4. On an empty list the minimum is -1.
        list.setSelection(Math.min(position, list.getCount() - 1));
    }
}
