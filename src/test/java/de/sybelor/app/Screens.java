package de.sybelor.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.sybelor.stub.backend.BackendServer;

import java.util.concurrent.Callable;

/** New members, and what a screen shows. */
final class Screens {
    private Screens() {
    }

    /** A new member; e-mail name@example.org, password name + "pw". */
    static String add(BackendServer server, String name, String gender) {
        return server.addUser(name + "@example.org", name + "pw", gender, name, "1990-05-05");
    }

    static WebActivity logIn(String name) throws Exception {
        return TestBackend.logIn(name + "@example.org", name + "pw");
    }

    static String as(String name, String method, String path) throws Exception {
        return TestBackend.member(name + "@example.org", name + "pw", method, path);
    }

    /** Waits until the value is there and returns it. */
    @SuppressWarnings("unchecked")
    static <T> T await(Callable<T> value) throws Exception {
        Object[] v = new Object[1];
        TestBackend.waitFor(() -> (v[0] = value.call()) != null);
        return (T) v[0];
    }

    /** The fragment of this type under the tag, once it is there. */
    static <T extends Fragment> T fragment(FragmentManager fm, String tag, Class<T> type) throws Exception {
        return await(() -> type.isInstance(fm.findFragmentByTag(tag)) ? type.cast(fm.findFragmentByTag(tag)) : null);
    }

    /** The fragment tagged with its class name. */
    static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) throws Exception {
        return fragment(fm, type.getName(), type);
    }

    /** The shown texts under the view, each followed by "|". */
    static String texts(View v) {
        StringBuilder s = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return v.getVisibility() == View.VISIBLE ? s.toString() : "";
    }

    /** The first shown view under the view that is of the type, or shows the text. */
    static <T extends View> T find(View v, Class<T> type, String text) {
        if (v.getVisibility() != View.VISIBLE || type.isInstance(v) && (text == null || ((TextView) v).getText().toString().equals(text))) {
            return v.getVisibility() == View.VISIBLE ? type.cast(v) : null;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type, text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** The view with this id in the grid cell or list row that shows the text, once it shows. */
    static View inItem(View root, String text, int id) throws Exception {
        return await(() -> {
            View v = find(root, TextView.class, text);
            while (v != null && v.findViewById(id) == null) {
                v = (View) v.getParent();
            }
            return v == null ? null : v.findViewById(id);
        });
    }
}
