/*
 * Queries the daily credits-achievements resource, passing the listener to the two-argument base
 * constructor and otherwise keeping the base class defaults.
 */
package de.sybelor.app.backend;

import android.content.Context;

import de.sybelor.app.R;

public class CreditsAchievementsDailyRequest extends PlainBackendRequest {


    public CreditsAchievementsDailyRequest(final Context context, SuccessListener listener) {
        super( context, listener );
    }


    @Override
    protected int getUrlRessource( )
    {
        return R.string.url_secure_credits_achievements_daily;
    }

}
