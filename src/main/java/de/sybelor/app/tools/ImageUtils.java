package de.sybelor.app.tools;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

public class ImageUtils {
    private static final String CLASS_NAME = ImageUtils.class.getName();

    /**
     * Needs options filled by a bounds-only decode. Returns 1 when the image already fits.
     * Otherwise returns the largest power of two that keeps both halved sides above the request,
     * e.g. 1000x800 against 200x200 gives 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            // inSampleSize must be a power of 2!
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static int dpToPx(Context context, int dp) {
        // The result is truncated, not rounded, e.g. 16 dp at density 2.0 gives 32 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

}
