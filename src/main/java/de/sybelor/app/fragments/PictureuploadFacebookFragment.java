/*
 * Adds a Facebook path to the picture upload step, where the PROFILE_URL argument names the
 * picture. onActivityCreated shows that picture in the canvas, or a silhouette chosen by gender
 * when the url is null. Unless the user has already picked a picture, loadInitialPicture loads the
 * same url again and uploads its bitmap as a JPEG multipart request. After a successful upload the
 * returned key is stored, a tracking event is sent, and onPictureUploaded runs after a configured
 * delay while the progress indicator is shown.
 */
package de.sybelor.app.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;

import com.adjust.sdk.Adjust;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import de.ixvodex.dgri.http.EasyWebClient;
import de.ixvodex.dgri.http.requests.MultiPartRequest;
import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;
import de.sybelor.app.backend.response.PictureUploadResponse;
import de.sybelor.app.data.enums.Gender;
import de.sybelor.app.listener.MasterErrorListener;
import de.sybelor.app.listener.MasterListener;
import de.sybelor.app.tools.JsonParser;
import de.sybelor.app.tools.MiscUtils;

import java.io.ByteArrayOutputStream;

/**
 * Fragment, which loads a picture from the given url parameters and immediately uploads it.
 */
public class PictureuploadFacebookFragment extends PictureuploadFragment {

    /**
     * shows the facebook picture, or a silhouette by gender if there is none.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without a PROFILE_URL key nothing is shown. A key whose value is null shows the
        // silhouette.
        if (getArguments().containsKey("PROFILE_URL")) {
            String profileUrl = getArguments().getString("PROFILE_URL");
            if (profileUrl != null) {
                EasyWebClient.getInstance().getImageLoader().get(profileUrl, new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        // Volley's ImageLoader can call this first with a null bitmap when the
                        // image is not cached, and again once it has loaded.
                        profilePicture.setImageBitmap(response.getBitmap());
                        // The continue button takes the pink style when the picture arrives.
                        btnContinue.setBackgroundResource(R.drawable.btn_flat_pink_background);
                        btnContinue.setTextAppearance(getActivity(), R.style.FlatTheme_button_flat_pink);
                    }


                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //errors are ignored here
                    }
                });
            } else {
                //user has not defined a pic on facebook
                Gender gender = (Gender) getArguments().get("GENDER");
                // Any value other than MALE, including a missing gender, gets the female
                // silhouette.
                if (gender == Gender.MALE) {
                    profilePicture.setImageResource(R.drawable.ic_silhouette_m);
                } else {
                    profilePicture.setImageResource(R.drawable.ic_silhouette_f);
                }
            }
        }
    }

    @Override
    protected void loadInitialPicture() {
        //if we just arrived from login/register via fb
        String profileUrl = getArguments().getString("PROFILE_URL");
        // pictureSelected keeps the Facebook picture from replacing one the user has already
        // chosen.
        if (!pictureSelected && profileUrl != null) {
            loadFacebookPicture(profileUrl);
        } else {
            super.loadInitialPicture();
        }
    }

    protected void loadFacebookPicture(String url) {
        EasyWebClient.getInstance().getImageLoader().get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                //marks that the image response has arrived
                imageResponseArrived = true;

                // A null container or bitmap is logged and nothing is uploaded. Volley's immediate
                // first callback can take this branch, and the later callback then uploads.
                if (response == null || response.getBitmap() == null) {
                    MiscUtils.logException(new Throwable("PictureuploadFacebookFragment: could not upload facebook image, because received null imageContainer"));
                } else {
                    uploadPicture(response.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                MiscUtils.logException(error);
            }
        });
    }

    protected void uploadPicture(Bitmap image) {

        // The activity is captured when the request is built, and the reply checks it before using
        // it.
        final Activity activity = getActivity();


        MultiPartRequest req = new MultiPartRequest(
                SybelorApplication.getResourceUrl(R.string.url_picture_upload),
                new MasterListener(activity) {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        // The picture key from the upload reply is stored through setPictureKey.
                        setPictureKey(JsonParser.getDefaultGson().fromJson(JsonParser.parseResponse(response), PictureUploadResponse.class).getPictureKey());
                        Adjust.trackEvent("yozt0x");

                        // The delayed continuation is scheduled only while this fragment is still
                        // added to an activity.
                        if (activity != null && PictureuploadFacebookFragment.this.isAdded()) {
                            EasyWebClient.getInstance().showProgress(activity);

                            //wait some time for the backend image renderer; proceed after configured time by calling the callback
                            Handler handler = new Handler();
                            // The delay comes from R.integer.waitForPhotoRenderer, after which
                            // onPictureUploaded runs and the progress indicator is hidden.
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    PictureuploadFacebookFragment.this.onPictureUploaded();
                                    EasyWebClient.getInstance().hideProgress();
                                }
                            }, PictureuploadFacebookFragment.this.getResources().getInteger(R.integer.waitForPhotoRenderer));
                        }
                    }
                },
                new MasterErrorListener(activity));

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The bitmap is encoded as JPEG at quality 90 into memory before it becomes the multipart
        // body.
        image.compress(Bitmap.CompressFormat.JPEG, 90, stream);

        // The image is sent as a single part named temp.jpg.
        req.addByteArrayPart("temp.jpg", stream.toByteArray());

        EasyWebClient.createBuilder(req).execute();
        EasyWebClient.getInstance().showProgress(getActivity());
    }


}
