package de.sybelor.app.tools;

import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import de.sybelor.app.BuildConfig;

import static org.junit.Assert.assertEquals;

/** The rule of the picture uploads (jobs 7, 30) that their tests don't see: the picture's size. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /** Pictures are fitted into the upload box (BuildConfig.MAX_CACHE_SIZE) before they are sent. */
    @Test
    public void picturesAreFittedIntoTheUploadBox() throws Exception {
        int[][] cases = {{3000, 1500, 1024, 512}, {600, 2400, 256, 1024}, {800, 600, 800, 600}};
        for (int[] c : cases) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
            ImageIO.write(new BufferedImage(c[0], c[1], BufferedImage.TYPE_INT_RGB), "png", file);
            new ImagePickUpUtil().resizeImage(file.getPath(), BuildConfig.MAX_CACHE_SIZE);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), bounds);
            assertEquals(c[2] + "x" + c[3], bounds.outWidth + "x" + bounds.outHeight);
        }
    }
}
