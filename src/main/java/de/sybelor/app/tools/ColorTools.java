/*
 * Builds a background from one colour: a StateListDrawable that uses a lighter shade when pressed,
 * a darker shade when focused or disabled, and the colour itself otherwise.
 */
package de.sybelor.app.tools;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class ColorTools {

    public static Drawable createStateDrawable(int color) {
        StateListDrawable listDrawable = new StateListDrawable();
        // StateListDrawable takes the first matching state set, so pressed wins over focused, and
        // the empty set, which matches everything, must stay last.
        listDrawable.addState(new int[] { android.R.attr.state_pressed}, new ColorDrawable(lighten(color)));
        listDrawable.addState(new int[] { android.R.attr.state_focused }, new ColorDrawable(darken(color)));
        listDrawable.addState(new int[] { -android.R.attr.state_enabled }, new ColorDrawable(darken(color)));
        listDrawable.addState(new int[] {}, new ColorDrawable(color));
        return listDrawable;
    }

    private static int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Example: a value of 0.5 becomes 0.4, while hue and saturation stay the same.
        hsv[2] *= 0.8f; // value component
        return Color.HSVToColor(hsv);
    }

    private static int lighten(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // moves the value component 40% of the way towards full brightness
        hsv[2] = 1.0F - (1.0F - hsv[2]) * 0.6f;
        // Example: a value of 0.5 becomes 1 - 0.5 * 0.6 = 0.7, and 1.0 stays 1.0.
        return Color.HSVToColor(hsv);
    }

}
