package de.sybelor.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Saves Shop-or-not and a public profile as PNGs under /tmp. mvn test -Dtest=ProfileScreens -Dsurefire.failIfNoSpecifiedTests=false */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileScreens {

    static void save(Activity a, String file) throws Exception {
        for (int i = 0; i < 40; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        View screen = a.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void screens() throws Exception {
        WebActivity web = TestBackend.logIn("jonas@example.org", "jonas123");
        TestBackend.waitFor(() -> ShopornotTest.card(web).length() > 0);
        web.getSupportFragmentManager().popBackStack();
        for (android.support.v4.app.Fragment f : web.getSupportFragmentManager().getFragments()) {
            if (f instanceof android.support.v4.app.DialogFragment) ((android.support.v4.app.DialogFragment) f).dismiss();
        }
        save(web, "/tmp/profile-shopornot.png");
        android.view.ViewGroup c = (android.view.ViewGroup) web.findViewById(R.id.image_container);
        for (int i = 0; i < c.getChildCount(); i++) {
            de.sybelor.app.view.StatefulPicassoImageView v = (de.sybelor.app.view.StatefulPicassoImageView) c.getChildAt(i).findViewById(R.id.shopornot_image);
            System.out.println("IMG " + i + " loaded=" + v.isImageLoaded() + " failed=" + v.isLoadingFailed() + " d=" + v.getDrawable());
        }
    }
}
