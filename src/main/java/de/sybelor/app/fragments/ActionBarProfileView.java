/*
 * Custom action bar content that shows a user's nickname, age, city with distance, and an online
 * dot. The constructor inflates the layout and binds its views. setupActionBarProfile installs a
 * view into the activity's support action bar. init then fills it from an ActionBarProfile, a
 * small value object that fromUserProfile copies out of a UserProfile. For the viewer's own
 * profile, the online dot and the city row are hidden.
 */
package de.sybelor.app.fragments;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import de.sybelor.app.R;
import de.sybelor.app.WebActivity;
import de.sybelor.app.backend.response.UserProfile;

class ActionBarProfileView extends FrameLayout {
    @InjectView(R.id.actionbarTextNickname)  TextView actionbarTextNickname;
    @InjectView(R.id.actionbarTextAge)       TextView actionbarTextAge;
    @InjectView(R.id.actionbarTextCity)      TextView actionbarTextCity;
    @InjectView(R.id.actionbarTextDistance)  TextView actionbarTextDistance;
    @InjectView(R.id.actionbarRowCityDistance) TableRow actionbarRowCityDistance;
    @InjectView(R.id.actionbarViewOnlinestate) View actionbarViewOnlinestate;

    public ActionBarProfileView(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout is inflated without a parent, bound, and then added as this frame's child.
        View inflated = inflater.inflate(R.layout.actionbar_userprofile, null);
        ButterKnife.inject(this, inflated);
        addView(inflated);
    }

    public static void setupActionBarProfile(WebActivity activity, ActionBarProfileView actionBarProfileView) {
        ActionBar ab = activity.getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        // The title is blanked so only the custom view's text shows in the bar.
        ab.setTitle("");
        ab.setCustomView(actionBarProfileView);
    }

    public void init(ActionBarProfile actionbarProfile, boolean ownProfile) {
        // For other users the dot is VISIBLE when they are online and GONE otherwise. For the own
        // profile it is INVISIBLE, which keeps its space in the layout.
        if (!ownProfile) {
            if (actionbarProfile.isOnline())
                actionbarViewOnlinestate.setVisibility(View.VISIBLE);
            else
                actionbarViewOnlinestate.setVisibility(View.GONE);
        } else {
            actionbarViewOnlinestate.setVisibility(View.INVISIBLE);
        }

        // An age of 0 or below leaves the age text unchanged. An age of 34 is shown as "(34)".
        if (actionbarProfile.getAge() > 0)
            actionbarTextAge.setText(String.format("(%d)", actionbarProfile.getAge()));

        actionbarTextNickname.setText(String.format("%s", actionbarProfile.getNickname()));

        if (ownProfile) {
            actionbarRowCityDistance.setVisibility(View.GONE);
        } else if (actionbarProfile.getCity() != null && actionbarProfile.getDistance() != null) {
            actionbarRowCityDistance.setVisibility(View.VISIBLE);
            actionbarTextCity.setText(getResources().getString(R.string.profile_header_from_format_own_profile, actionbarProfile.getCity()));
            actionbarTextDistance.setText(String.format("(%skm)", actionbarProfile.getDistance()));
        } else {
            actionbarRowCityDistance.setVisibility(View.GONE);
        }
    }

    public static class ActionBarProfile {
        protected boolean online = false;
        protected String city;
        protected String distance;
        protected String nickname;
        protected int age;

        public boolean isOnline() {
            return online;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        /**
         * Copies age, city, distance, nickname and online state. The profile must be non-null.
         */
        public static ActionBarProfile fromUserProfile(UserProfile profile) {
            ActionBarProfile actionBarProfile = new ActionBarProfile();
            actionBarProfile.setAge(profile.getAge());
            actionBarProfile.setCity(profile.getCity());
            actionBarProfile.setDistance(profile.getDistance());
            actionBarProfile.setNickname(profile.getNickname());
            actionBarProfile.setOnline(profile.isOnline());

            return actionBarProfile;
        }
    }
}
