/*
 * Shows the user's credit count and two lists of achievements that earn credits: one for daily
 * tasks and one for profile fill rate. onCreate injects dependencies and caches the activity and
 * user profile. onCreateView binds the views and starts loadAchievements, which waits for the user
 * configuration when it is not yet present, since every row's reward amount comes from that
 * configuration. The daily list is built from a backend response, and the fill-rate list is built
 * directly from the cached profile. Both hand their rows to an adapter that adds views into the
 * bound layouts.
 */
package de.sybelor.app.payment.micropayment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.sybelor.app.InjectionProvider;
import de.sybelor.app.R;
import de.sybelor.app.WebActivity;
import de.sybelor.app.adapter.AchievementsAdapter;
import de.sybelor.app.backend.CreditsAchievementsDailyRequest;
import de.sybelor.app.backend.SuccessListener;
import de.sybelor.app.backend.response.CreditsAchievementsDailyResponse;
import de.sybelor.app.backend.response.UserProfile;
import de.sybelor.app.data.AchievementsListModel;
import de.sybelor.app.data.UserConf;
import de.sybelor.app.data.UserDataObject;
import de.sybelor.app.data.enums.PricePackageType;
import de.sybelor.app.fragments.MasterFragment;
import de.sybelor.app.provider.UserConfProvider;
import de.sybelor.app.tools.JsonParser;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class AchievementsFragment extends MasterFragment {

    /**
     * Cached in onCreate and used for string lookups, the daily request and both adapters; the
     * cast assumes the host activity is a WebActivity.
     */
    private WebActivity activity;

    protected TextView headerAmount;

    @Inject
    protected UserConfProvider userConfProvider;

    protected LinearLayout dailyAchievementsList;

    protected LinearLayout fillRateAchievementsList;

    private boolean loaded = false;

    // DATA
    private UserProfile userProfile;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The injection on the next line must run here, before onCreateView, because
        // loadAchievements reads userConfProvider, which stays null until the application injects
        // it.
        activity = (WebActivity) getActivity();
        ((InjectionProvider)activity.getApplication()).inject(this);
        // Read once here; loadFillRateAchievements takes the fill rate from this object.
        userProfile = activity.getUserProfile();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_achievements, container, false);
        // Assigns headerAmount and both list layouts through the view injector; they are null
        // until this runs, so the text and loading steps below must follow it.
        ButterKnife.inject(this, view);

        headerAmount.setText(String.valueOf(UserDataObject.getCreditCount()));
        loadAchievements();

        return view;
    }


    /**
     * When the configuration is missing, a listener is registered that calls this method again
     * after an update. Each time the configuration is still null, another update request is made,
     * so the lists stay empty until one arrives. With a configuration present, both loaders run.
     */
    private void loadAchievements() {
        UserConf config = userConfProvider.getUserConf();
        if(config == null) {

            userConfProvider.requestUpdate(new UserConfProvider.UpdateListener() {
                @Override
                public void onUserConfUpdated(UserConf userConf) {
                    loadAchievements();
                }
            }, this);

        } else {
            loadDailyAchievements();
            loadFillRateAchievements();
        }
    }

    private void loadDailyAchievements() {
        // Runs when the daily request succeeds. The object under key r is serialized back to a
        // string and mapped by Gson into a CreditsAchievementsDailyResponse, whose achievement
        // names mark which rows are done.
        SuccessListener successlistener = new SuccessListener() {

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonData = new JSONObject(response).getJSONObject("r");
                    CreditsAchievementsDailyResponse parsedResponse = JsonParser.getDefaultGson().fromJson(jsonData.toString(), CreditsAchievementsDailyResponse.class);
                    // A row counts as done when this list contains the name of its price package
                    // type; for example, a list holding DAILY_VISITS marks the profile-visit row
                    // done.
                    List<String> done = parsedResponse.getAchievements();
                    List<AchievementsListModel> items = new ArrayList<AchievementsListModel>();

                    // DAILY VISITS
                    boolean visits = false;
                    if (done.contains(PricePackageType.DAILY_VISITS.name())) {
                        visits = true;
                    }
                    // Math.abs shows the configured amount without its sign; for example, a
                    // transaction amount of -5 is shown as 5.
                    items.add(new AchievementsListModel(visits, activity.getString(R.string.achievement_daily_profile_visit), Math.abs(userConfProvider.getTransactionPriceAmount(PricePackageType.DAILY_VISITS))));

                    // After the profile-visit row, female users get four more rows and other users
                    // get one; rows appear in the order they are added here.
                    if (UserDataObject.isFemale()) {
                        // FEMALE
                        boolean addToCart = false;
                        if (done.contains(PricePackageType.DAILY_DCA.name())) {
                            addToCart = true;
                        }
                        items.add(new AchievementsListModel(addToCart, activity.getString(R.string.achievement_daily_add_men_to_cart), Math.abs(userConfProvider.getTransactionPriceAmount(PricePackageType.DAILY_DCA))));

                        boolean contactInquiry = false;
                        if (done.contains(PricePackageType.DAILY_EMPTY_CPB.name())) {
                            contactInquiry = true;
                        }
                        items.add(new AchievementsListModel(contactInquiry, activity.getString(R.string.achievement_daily_reply_contact_request), Math.abs(userConfProvider.getTransactionPriceAmount(PricePackageType.DAILY_EMPTY_CPB))));

                        boolean likePictures = false;
                        if (done.contains(PricePackageType.DAILY_VISITS.name())) {
                            likePictures = true;
                        }
                        items.add(new AchievementsListModel(likePictures, activity.getString(R.string.achievement_daily_like_pictures), Math.abs(userConfProvider.getTransactionPriceAmount(PricePackageType.DAILY_VISITS))));
                        boolean rate = false;
                        if (done.contains(PricePackageType.DAILY_VISITS.name())) {
                            rate = true;
                        }
                        items.add(new AchievementsListModel(rate, activity.getString(R.string.achievement_daily_rate_thumbs_up_female), Math.abs(userConfProvider.getTransactionPriceAmount(PricePackageType.DAILY_VISITS))));

                    } else {
                        // MALE
                        boolean rate = false;
                        if (done.contains(PricePackageType.UNLOCK_CONVERSATION.name())) {
                            rate = true;
                        }
                        items.add(new AchievementsListModel(rate, activity.getString(R.string.achievement_daily_rate_thumbs_up_male), Math.abs(userConfProvider.getTransactionPriceAmount(PricePackageType.UNLOCK_CONVERSATION))));
                    }


                    // Rows reach the daily layout only after a successful parse; on a
                    // JSONException the stack trace is printed and the list stays empty.
                    new AchievementsAdapter(activity, R.layout.listitem_achievements, items).addViewsToLayout(dailyAchievementsList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // The daily list is filled only in the listener above, once this request delivers a
        // response.
        CreditsAchievementsDailyRequest dailyRequest = new CreditsAchievementsDailyRequest(activity, successlistener);
        dailyRequest.doRequest();
    }

    /**
     * Each row is done when the fill rate reaches its threshold; for example, a rate of 80 marks
     * the 50 and 75 rows done and leaves the 100 row open.
     */
    private void loadFillRateAchievements() {
        List<AchievementsListModel> items = new ArrayList<AchievementsListModel>();
        float fillRate = userProfile.getFillRate();
        items.add(new AchievementsListModel(fillRate >= 50, activity.getString(R.string.achievement_fillrate_50), Math.abs(userConfProvider.getTransactionPriceAmount(PricePackageType.PROFILE_FILL_RATE_50))));
        items.add(new AchievementsListModel(fillRate >= 75, activity.getString(R.string.achievement_fillrate_75), Math.abs(userConfProvider.getTransactionPriceAmount(PricePackageType.PROFILE_FILL_RATE_75))));
        items.add(new AchievementsListModel(fillRate >= 100, activity.getString(R.string.achievement_fillrate_100), Math.abs(userConfProvider.getTransactionPriceAmount(PricePackageType.PROFILE_FILL_RATE_100))));
        new AchievementsAdapter(activity, R.layout.listitem_achievements, items).addViewsToLayout(fillRateAchievementsList);
    }
}
