package de.sybelor.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.Callable;

/** Looks up what a screen shows: fragments by tag, views by their text. */
final class Screens {
    private Screens() {
    }

    /** Waits until the value is there and returns it. */
    static <T> T await(Callable<T> value) throws Exception {
        Object[] v = new Object[1];
        TestBackend.waitFor(() -> (v[0] = value.call()) != null);
        @SuppressWarnings("unchecked") T t = (T) v[0];
        return t;
    }

    /** The fragment tagged with its class name, once it is added. */
    static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) throws Exception {
        return await(() -> type.cast(fm.findFragmentByTag(type.getName())));
    }

    /** The shown texts under the view, each followed by "|". */
    static String texts(View v) {
        StringBuilder s = new StringBuilder();
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView) {
                s.append(((TextView) v).getText()).append('|');
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                s.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return s.toString();
    }

    /** The shown TextView with this text under the view, or null. */
    static TextView text(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = text(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** The first view of this type under the view, or null. */
    static <T extends View> T find(View v, Class<T> type) {
        for (int i = 0; !type.isInstance(v) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) {
                return t;
            }
        }
        return type.isInstance(v) ? type.cast(v) : null;
    }

    /** The view with this id in the item (grid cell or list row) that shows the text, once it shows. */
    static View inItem(View root, String text, int id) throws Exception {
        return await(() -> {
            View v = text(root, text);
            while (v != null && v.findViewById(id) == null) {
                v = (View) v.getParent();
            }
            return v == null ? null : v.findViewById(id);
        });
    }
}
