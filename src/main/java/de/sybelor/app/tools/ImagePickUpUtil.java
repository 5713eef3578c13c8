/*
 * Runs the picture flow across activity results. startImagePicker offers a gallery or camera
 * chooser, and handleActivityResult sends its result under 15555 to a crop step in
 * ImagePickerActivity. The crop result under 6708 deletes the previous backend picture, then
 * resizes and uploads the new one as multipart. Responses show success or failure dialogs, pass
 * the new picture key to the PictureuploadFragment found by tag, and after a delay remove the
 * upload popup and reload the web fragment. Request codes pair startActivityForResult calls with
 * the cases in handleActivityResult, so change both together.
 */
package de.sybelor.app.tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.adjust.sdk.Adjust;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import de.ixvodex.dgri.http.EasyWebClient;
import de.ixvodex.dgri.http.requests.MultiPartRequest;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;
import de.sybelor.app.BuildConfig;
import de.sybelor.app.ImagePickerActivity;
import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;
import de.sybelor.app.WebActivity;
import de.sybelor.app.backend.response.BaseResponse;
import de.sybelor.app.backend.response.PictureUploadResponse;
import de.sybelor.app.fragments.PictureuploadFragment;
import de.sybelor.app.fragments.dialogs.PictureuploadFailureDialog;
import de.sybelor.app.fragments.dialogs.PictureuploadPopup;
import de.sybelor.app.fragments.dialogs.PictureuploadSuccessDialog;
import de.sybelor.app.listener.MasterErrorListener;
import de.sybelor.app.listener.MasterListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ImagePickUpUtil {

    /**
     * The camera option is added only when a capture URI exists; otherwise the chooser lists
     * gallery apps alone.
     */
    public static void startImagePicker(Activity activity) {
        Uri outputFileUri = ImagePickUpUtil.getCaptureUri();

        final Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");

        final Intent chooserIntent = Intent.createChooser(galleryIntent, null);

        if (outputFileUri != null) {
            final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the photo to the cache file instead of the result Intent, which is
            // why handleCapturedResult falls back to getCaptureUri.
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

            chooserIntent
                    .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { captureIntent });
        }

        activity.startActivityForResult(chooserIntent, 15555);
    }

    /**
     * Fits the image at filePath within maxSize on both sides and always returns filePath itself.
     * The file is overwritten as PNG only when the scaled decode is still too large, and a decode
     * already within bounds is recycled without touching the file.
     */
    public String resizeImage(final String filePath, int maxSize) {
        Bitmap bitmap = ScalingUtilities.decodeScaledFile(filePath, maxSize, maxSize, ScalingUtilities.ScalingLogic.FIT);
        if (bitmap.getWidth() > maxSize || bitmap.getHeight() > maxSize) {
            bitmap = ScalingUtilities.createScaledBitmap(bitmap, maxSize, maxSize,
                    ScalingUtilities.ScalingLogic.FIT);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(filePath);
                // write over the original file
                bitmap.compress(Bitmap.CompressFormat.PNG, 75, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // Flushed and closed in finally so the stream is released even when compress
                // throws; close errors are ignored.
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }

            bitmap.recycle();
        } else {
            bitmap.recycle();
        }

        // The returned path equals the input, so uploadImage's resizedPath and imagePath name the
        // same file.
        return filePath;
    }

    /**
     * Returns a file URI for capture.png in the external cache, or null when that storage is
     * unavailable. The fixed name means each capture overwrites the previous one.
     */
    public static Uri getCaptureUri() {
        SybelorApplication application = SybelorApplication.getInstance();

        File externalCacheDir = application.getExternalCacheDir();
        if (externalCacheDir == null) {
            return null;
        }
        File capturePath = new File(externalCacheDir, "capture.png");
        return Uri.fromFile(capturePath);
    }


    /**
     * No result code is passed, so any filtering of cancelled results must happen in the caller.
     */
    public static void handleActivityResult(int requestCode, Intent data, FragmentActivity activity) {
        switch (requestCode) {
            case 15555:
                ImagePickUpUtil.handleCapturedResult(data, activity);
                break;
            case 15554:
                // Do nothing
                break;
            // The crop result must carry extras with an image-path string, which drives the
            // delete, upload and preview steps.
            case 6708:
                Bundle extras = data.getExtras();
                String imagePath = extras.getString("image-path");
                ImagePickUpUtil.deleteUploadedPicture(imagePath, activity);
                break;
        }
    }

    private static void handleCapturedResult(Intent data, FragmentActivity activity) {
        Uri capturedImageUri = null;
        // A null Intent, or one without a data URI, means the photo went to the capture file; a
        // data URI comes from a gallery pick.
        if (data == null) {
            capturedImageUri = ImagePickUpUtil.getCaptureUri();
        } else if (data.getData() != null) {
            capturedImageUri = data.getData();
        } else {
            capturedImageUri = ImagePickUpUtil.getCaptureUri();
        }

        if (capturedImageUri != null) {
            ImagePickUpUtil.openImagePicker(capturedImageUri, activity);
        } else {
            // Reached only when there is no data URI and no external cache directory.
            Crouton.makeText(activity, "Error", Style.ALERT).show();
        }
    }

    /**
     * The crop screen gets the source URI and is asked to return a file and keep a fixed aspect
     * ratio; its result comes back under 6708.
     */
    private static void openImagePicker(Uri outputUri, FragmentActivity activity) {
        final Intent cropIntent = new Intent(activity, ImagePickerActivity.class);
        cropIntent.putExtra("file_uri", outputUri);
        cropIntent.putExtra("return-file", true);
        cropIntent.putExtra("use_fix_aspect_ratio", true);
        activity.startActivityForResult(cropIntent, 6708);
    }

    /**
     * Only when a fragment with a picture key exists does this send a DELETE for that key. The
     * DELETE is not awaited, so it runs independently of the upload started below, and a failed
     * delete is only logged.
     */
    private static void deleteUploadedPicture(String imagePath, FragmentActivity activity) {
        // Delete old picture if has
        PictureuploadFragment pictureFragment = (PictureuploadFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PictureuploadFragment.TAG);

        if (pictureFragment != null) {
            final String pictureKey =  pictureFragment.getPictureKey();
            if( pictureKey != null )
            {
                final String url = String.format("%s?pictureKey=%s",
                        SybelorApplication.getBackendUrlForResource(R.string.url_picture_upload), pictureKey);
                // The body must be a JSON object holding an r object, which Gson maps to
                // BaseResponse; only a non-success result is logged, with the URL.
                EasyWebClient.createBuilder(new StringRequest(Request.Method.DELETE, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        try
                        {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jObject  = jsonObject.getJSONObject("r");
                            BaseResponse r = JsonParser.getDefaultGson().fromJson(jObject.toString(), BaseResponse.class);
                            if(!r.isSuccess())
                            {
                                MiscUtils.logMessage("DELETE failed :" +url);
                            }
                        } catch (JSONException e)
                        {
                            MiscUtils.logException(e);
                        }
                    }
                },new MasterErrorListener(activity)
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        super.onErrorResponse(error);
                        MiscUtils.logException(error);
                    }
                }))
                .execute();
            }
        }

        // showDialog is true only when no PictureuploadFragment was found; with a fragment, the
        // preview set below shows the result.
        ImagePickUpUtil.uploadImage(imagePath, activity, pictureFragment == null);

        if (pictureFragment != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the dimensions first, so the sample size is computed without loading
            // pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);

            // Downsamples in powers of two toward 200x200. For a 1600x1200 image the halves are
            // 800x600, the factor doubles to 2 and then 4, and stops once 600/4 = 150 is not above
            // 200, giving a 400x300 preview.
            options.inSampleSize = ImageUtils.calculateInSampleSize(options, 200, 200);
            options.inJustDecodeBounds = false;
            Bitmap preview = BitmapFactory.decodeFile(imagePath, options);
            pictureFragment.setPreview(preview);
            pictureFragment.btnContinue.setBackgroundResource(R.drawable.btn_flat_pink_background);
        }
    }


    /**
     * Resizes to BuildConfig.MAX_CACHE_SIZE, then posts the file as multipart part file if it
     * exists, or else shows an alert. showDialog governs only the success dialog; failure dialogs
     * and popup dismissal happen either way.
     */
    public static void uploadImage(final String imagePath, final FragmentActivity activity, final boolean showDialog) {
        ImagePickUpUtil util = new ImagePickUpUtil();
        final String resizedPath = util.resizeImage(imagePath, BuildConfig.MAX_CACHE_SIZE);

        boolean fileExists = false;
        if (resizedPath != null) {
            File file = new File(resizedPath);
            fileExists = file.exists();
        }

        if (fileExists) {
            // pathCopy holds imagePath for the error handler, which deletes it together with
            // resizedPath.
            final String pathCopy = imagePath;
            EasyWebClient.createBuilder(new MultiPartRequest(SybelorApplication.getResourceUrl(R.string.url_picture_upload),
                    new MasterListener(activity)
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            super.onResponse(response);

                            // A response arriving while no main activity is shown is dropped
                            // entirely: no dialog and no picture key.
                            if(!SybelorApplication.getInstance().isWebActivityVisible()) return;

                            // Dismissal is delayed, see dismissUploadPopup, and is scheduled
                            // whether or not the upload succeeded.
                            dismissUploadPopup(activity);
                            // Reports a fixed Adjust event token for every response that gets this
                            // far, success or not.
                            Adjust.trackEvent("yozt0x");

                            try
                            {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject jObject  = jsonObject.getJSONObject("r");
                                // A malformed body or missing r throws JSONException, which is
                                // only logged, so no dialog appears.
                                PictureUploadResponse r = JsonParser.getDefaultGson().fromJson(jObject.toString(), PictureUploadResponse.class);
                                if(r.isSuccess()) {
                                    // The dialog receives both paths under FILES_TO_DELETE.
                                    if(showDialog) {
                                        showSuccessDialog(imagePath, resizedPath, activity);
                                    }

                                    // Set picture key
                                    PictureuploadFragment pictureFragment = (PictureuploadFragment) activity.getSupportFragmentManager()
                                            .findFragmentByTag(PictureuploadFragment.TAG);
                                    // Looked up at response time; when no fragment is present the
                                    // new key is not stored anywhere.
                                    if (pictureFragment != null) {
                                        pictureFragment.setPictureKey(r.getPictureKey());
                                    }

                                    // Only a WebActivity host is told about the edit state change.
                                    if(activity instanceof WebActivity)
                                    {
                                        ((WebActivity) activity).onEditStateChanged(true);
                                    }
                                }
                                else if( r.getErrors().size() >= 1)
                                {
                                    // Reached for a non-success response with at least one error;
                                    // one with an empty error list shows nothing.
                                    showFailureDialog(imagePath, resizedPath, activity);
                                }
                            } catch (JSONException e)
                            {
                                MiscUtils.logException(e);
                            }
                        }
                    },
                    new MasterErrorListener(activity)
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            // Runs the superclass handling first, then deletes the image file for
                            // any error and schedules the popup dismissal.
                            super.onErrorResponse(error);
                            //Delete files if failed
                            FileUtils.deleteFiles(this.getClass().getName(), pathCopy, resizedPath);
                            //Dismising pop-up
                            dismissUploadPopup(activity);
                        }
                    }))
                    .addFilePart("file", resizedPath).execute();

            EasyWebClient.getInstance().cancelAll(activity);
        } else {
            // Reached when the file does not exist after resizing.
            Crouton.makeText(activity, R.string.error_picture_choose_picture, Style.ALERT).show();
        }
    }

    /**
     * Shows a non-cancelable success dialog tagged with its class name. showFailureDialog builds
     * the same arguments but leaves its dialog cancelable.
     */
    public static void showSuccessDialog(String path1, String path2, FragmentActivity activity) {
        Bundle args = new Bundle();
        args.putStringArray("FILES_TO_DELETE", new String[] {path1, path2});
        PictureuploadSuccessDialog dialog = new PictureuploadSuccessDialog();
        dialog.setCancelable(false);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), PictureuploadSuccessDialog.class.getName());
    }

    public static void showFailureDialog(String path1, String path2, FragmentActivity activity) {
        Bundle args = new Bundle();
        args.putStringArray("FILES_TO_DELETE", new String[] {path1, path2});
        PictureuploadFailureDialog dialog = new PictureuploadFailureDialog();
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), PictureuploadFailureDialog.class.getName());
    }

    /**
     * Waits three seconds, then, only if the web activity is visible, removes the upload popup by
     * tag and reloads the web fragment of a WebActivity host.
     */
    public static void dismissUploadPopup(final FragmentActivity activity) {
        // The Handler binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread where Volley delivers responses.
        Handler taskHandler = new Handler();
        taskHandler.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                // When the web activity is hidden nothing runs, and the popup stays in place.
                if( SybelorApplication.getInstance().isWebActivityVisible() == false ) return;
                
                // Remove popup
                Fragment popup = activity.getSupportFragmentManager().findFragmentByTag(PictureuploadPopup.TAG);
                if (popup != null) {
                    activity.getSupportFragmentManager().beginTransaction().remove(popup).commit();
                }

                if (activity instanceof WebActivity) {
                    ((WebActivity) activity).reloadWebFragment();
                }
            }
        }, 3000);
    }
}
