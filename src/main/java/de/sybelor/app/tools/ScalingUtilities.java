package de.sybelor.app.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes and scales bitmaps to fit a box without distorting them.
 */
public class ScalingUtilities {

    public enum ScalingLogic {
        FIT
    }

    /**
     * Decodes a reduced copy that still fills the box in the dimension that limits the fit.
     */
    public static Bitmap decodeScaledFile(String path, int dstWidth, int dstHeight, ScalingLogic logic) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        int sampleSize = isWider(options.outWidth, options.outHeight, dstWidth, dstHeight)
                ? options.outWidth / dstWidth : options.outHeight / dstHeight;
        options.inSampleSize = Math.max(1, sampleSize);
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Returns a new bitmap that fits into the box and keeps the aspect ratio of src.
     */
    public static Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight, ScalingLogic logic) {
        int width = dstWidth;
        int height = dstHeight;
        if (isWider(src.getWidth(), src.getHeight(), dstWidth, dstHeight)) {
            height = Math.max(1, src.getHeight() * dstWidth / src.getWidth());
        } else {
            width = Math.max(1, src.getWidth() * dstHeight / src.getHeight());
        }
        return Bitmap.createScaledBitmap(src, width, height, true);
    }

    private static boolean isWider(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        return (float) srcWidth / srcHeight > (float) dstWidth / dstHeight;
    }
}
