/*
 * Loads a profile with a GET on the secure profile resource, passing profileUserUuid as the only
 * query parameter.
 */
package de.sybelor.app.backend;

import android.content.Context;

import de.sybelor.app.R;

import java.util.HashMap;
import java.util.Map;

public class ProfileRequest extends PlainBackendRequest {

    public ProfileRequest(Context context, SuccessListener successListener) {
        super(context, successListener);
    }

    @Override
    protected Map<String, String> getGetParams() {
        // The uuid is read when the URL is built, so setProfileUserUuid must be called before
        // doRequest; if it is unset, the value is null.
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("profileUserUuid", getProfileUserUuid());

        return parameterMap;
    }

    @Override
    protected int getUrlRessource() {
        return R.string.url_secure_profile;
    }

    public String getProfileUserUuid() {
        return profileUserUuid;
    }

    public void setProfileUserUuid(String profileUserUuid) {
        this.profileUserUuid = profileUserUuid;
    }

    private String profileUserUuid;
}
