/*
 * Loads the picture behind the "file_uri" extra at reduced size into a crop view, where the user
 * can rotate it in 90-degree steps. On save, the crop is written as a PNG to the cache directory
 * and its absolute path is returned to the caller. onCreate wires both buttons and decodes the
 * image, and saveImage finishes the activity whether or not writing succeeded.
 */
package de.sybelor.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.edmodo.cropper.CropImageView;

import de.sybelor.app.tools.ImageUtils;
import de.sybelor.app.tools.MiscUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops and rotates the picture at the "file_uri" extra, saves the result to a private file and
 * returns its path as the "image-path" extra.
 */
public class ImagePickerActivity extends Activity {

    CropImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        imageView = (CropImageView) findViewById(R.id.crop_image_view);
        // A missing extra gives a free aspect ratio.
        imageView.setFixedAspectRatio(getIntent().getBooleanExtra("use_fix_aspect_ratio", false));
        findViewById(R.id.btn_rotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageView.rotateImage(90);
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImage();
            }
        });

        Uri uri = getIntent().getParcelableExtra("file_uri");
        try {
            // Two-pass decode, so a camera picture is loaded at about the size the upload keeps.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This first pass only fills options with the image's dimensions; no bitmap is
            // allocated.
            BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, options);
            options.inSampleSize = ImageUtils.calculateInSampleSize(options, BuildConfig.MAX_CACHE_SIZE, BuildConfig.MAX_CACHE_SIZE);
            options.inJustDecodeBounds = false;
            // The first stream was consumed, so a fresh one is opened for the real decode at the
            // computed sample size.
            imageView.setImageBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, options));
        } catch (IOException e) {
            MiscUtils.logException(e);
            // Closing here without a result leaves the caller with RESULT_CANCELED.
            finish();
        }
    }

    /**
     * The file is resized, uploaded and deleted by ImagePickUpUtil afterwards.
     */
    void saveImage() {
        // The fixed name means each save overwrites the previous crop.
        File file = new File(getCacheDir(), "crop.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            imageView.getCroppedImage().compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // Reached only after the PNG is fully written; after an IOException the activity
            // closes without a result.
            setResult(RESULT_OK, new Intent().putExtra("image-path", file.getAbsolutePath()));
        } catch (IOException e) {
            MiscUtils.logException(e);
        }
        finish();
    }
}
