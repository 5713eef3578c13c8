package de.sybelor.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import de.sybelor.app.data.DrawerListItemModel;
import de.sybelor.stub.backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** New members, what a screen shows, and a member's taps on it. */
final class Screens {
    private Screens() {
    }

    /** A new member; e-mail name@example.org, password name + "pw". */
    static String add(BackendServer server, String name, String gender) {
        return server.addUser(name + "@example.org", name + "pw", gender, name, "1990-05-05");
    }

    /** A new member with one picture, as Shop-or-not asks for; returns the e-mail (password "secret12"). */
    static String member(BackendServer server, String gender, String nickname) {
        String email = nickname.toLowerCase() + System.nanoTime() + "@example.org";
        server.addPicture(server.addUser(email, "secret12", gender, nickname, "1991-05-05"), "#3366CC");
        return email;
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

    /** The activity's fragment tagged with its class name, once its view is there. */
    static <T extends Fragment> T shown(WebActivity web, Class<T> type) throws Exception {
        return await(() -> {
            T f = fragment(web.getSupportFragmentManager(), type);
            return f.getView() != null ? f : null;
        });
    }

    /** The dialog of the dialog fragment under the tag, once it shows. */
    static AlertDialog dialog(FragmentManager fm, String tag) throws Exception {
        return await(() -> fm.findFragmentByTag(tag) == null ? null : (AlertDialog) ((DialogFragment) fm.findFragmentByTag(tag)).getDialog());
    }

    static AlertDialog dialog(WebActivity web, Class<? extends DialogFragment> type) throws Exception {
        return dialog(web.getSupportFragmentManager(), type.getName());
    }

    /** Confirms the dialog shown under this tag. */
    static void positive(FragmentManager fm, String tag) throws Exception {
        dialog(fm, tag).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> true);
    }

    /** The shown texts under the view, each followed by "|". */
    static String texts(View v) {
        StringBuilder s = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return v.getVisibility() == View.VISIBLE ? s.toString() : "";
    }

    /** Whether a shown text of the activity holds this text. */
    static boolean shows(Activity a, String text) {
        return texts(a.getWindow().getDecorView()).contains(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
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

    /** A finger's tap, for views that act on touches rather than clicks. */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static MenuItem menuItem(WebActivity web, int id) {
        return ((Toolbar) web.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    /** Picks the item of the action bar's menu. */
    static void select(WebActivity web, int item) throws Exception {
        web.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem(web, item));
        TestBackend.waitFor(() -> true);
    }

    /** The drawer's position of the area, -1 if it has none. */
    static int drawerPosition(ListView drawer, AppArea area) {
        ListAdapter items = drawer.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (((DrawerListItemModel) items.getItem(i)).getAppArea() == area) {
                return i;
            }
        }
        return -1;
    }

    /** Opens the area through its drawer entry. */
    static void open(WebActivity web, AppArea area) {
        int position = drawerPosition((ListView) web.findViewById(R.id.listview_drawer), area);
        if (position < 0) {
            throw new AssertionError("no drawer entry for " + area);
        }
        web.getDrawer().selectItem(position);
    }

    /** Puts an app on the host that takes shared text. */
    static void installShareApp(Activity host, String packageName) throws Exception {
        ComponentName app = new ComponentName(packageName, packageName + ".Share");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("text/plain");
        shadowOf(host.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(host.getPackageManager()).addIntentFilterForActivity(app, send);
    }

    /** Picks a picture from the gallery through the button's chooser, then saves it in the crop screen. */
    static void pickPicture(Activity host, int button) throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, android.provider.MediaStore.AUTHORITY);
        host.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(host);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        File file = new File(host.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, crop).setup().get();
        picker.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadow.receiveResult(crop, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The media store's file scan, which the framework runs on the camera's output file. */
    public static class MediaStoreStandIn extends android.content.ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            return new Bundle();
        }

        public boolean onCreate() { return true; }
        public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, android.content.ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }
}
