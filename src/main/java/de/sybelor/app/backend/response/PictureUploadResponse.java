/*
 * Reply to a picture upload holding the picture key read from JSON; the public no-argument
 * constructor lets Gson create it.
 */
package de.sybelor.app.backend.response;

import com.google.gson.annotations.SerializedName;

public class PictureUploadResponse extends BaseResponse
{

    @SerializedName("pictureKey")
	String pictureKey;

    public PictureUploadResponse(){}

    public String getPictureKey() {
        return pictureKey;
    }
}
