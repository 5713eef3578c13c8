/*
 * List fragment that shows three profile texts (about me, rage and dating idea), each followed by
 * its review state, and handles likes for the dating idea row. populateItems builds the rows in
 * the order of titleIds. setLikeHandlers fills only the third slot, choosing the handler by
 * whether the shown profile belongs to the signed-in user. The foreign handler sends a like
 * request and, on a successful response, marks the idea liked and refreshes the list adapter.
 */
package de.sybelor.app.fragments;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.google.gson.JsonObject;

import de.sybelor.app.R;
import de.sybelor.app.adapter.ProfiledetailMasterAdapter;
import de.sybelor.app.backend.SendDateLikeRequest;
import de.sybelor.app.backend.SuccessListener;
import de.sybelor.app.backend.response.BaseResponse;
import de.sybelor.app.backend.response.UserProfile;
import de.sybelor.app.data.UserDataObject;
import de.sybelor.app.data.enums.TextApprovalState;
import de.sybelor.app.tools.JsonParser;

/**
 * In dieser Klasse wird das UI von "Aboutme" behandelt
 */
public class ProfiledetailAboutmeFragment extends AbstractProfileDetailListFragment {

  @Override
  protected void populateItems() {
    // The profile is read from the arguments only when it is not already set.
    if (profile == null) {
      profile = (UserProfile) getArguments().getSerializable("PROFILE");
    }
    /* copy the approval state of the dating idea into the unapproved texts */
    if (profile.getDatingIdeaObject() != null && profile.getDatingIdeaObject().getApprovalState() != null) {
      // The dating idea keeps its review state on its own object; copying it under "datingidea"
      // lets appendApprovalState handle all three texts through one map.
      profile.getUnapprovedTexts().put("datingidea", profile.getDatingIdeaObject().getApprovalState());
    }
    items.add(appendApprovalState(profile.getAboutMe(), "aboutme"));
    items.add(appendApprovalState(profile.getRage(), "rage"));
    items.add(appendApprovalState(profile.getDatingIdeaObject() != null ? profile.getDatingIdeaObject().getText() : null, "datingidea"));
  }

  /**
   * Modified String mit Review Status ans Ende des Textes hängen
   */
  protected String appendApprovalState(String text, String profileTextTypeName) {
    String result;
    // A missing text gives an empty row even if a review state is stored. Example: text "Hi" with
    // a "rage" entry becomes "Hi " followed by the approval text for that state; without an entry
    // it stays "Hi".
    if (text == null) {
      result = "";
    } else if (!profile.getUnapprovedTexts().containsKey(profileTextTypeName)) {
      result = text;
    } else {
      TextApprovalState state = profile.getUnapprovedTexts().get(profileTextTypeName);
      result = String.format("%s %s", text, getApprovalText(state));
    }
    return result;
  }

  @Override
  protected void setTitleIds() {
    titleIds = new Integer[] { R.string.profile_about_me, R.string.profile_rage_title, R.string.profile_date_idea };
  }

  @Override
  protected void setLikeHandlers() {
    if (isOwnProfile()) {
      // Slots 0 and 1 are null, matching the about me and rage rows, which have no like control.
      likeHandlers = new ProfiledetailMasterAdapter.LikeInterface[] { null, null, new DateLikeOwnProfileHandler() };
    } else {
      likeHandlers = new ProfiledetailMasterAdapter.LikeInterface[] { null, null, new DateLikeForeignProfileHandler() };
    }

  }

  private boolean isOwnProfile() {
    // Compares the profile's UUID with the one in the UserDataObject singleton; returns false
    // while no profile is loaded.
    return profile != null && profile.getUserUuid().equals(UserDataObject.getInstance().getValue().getUserUuid());
  }

  /**
   * Diese Klasse regelt das Handling für likes anderer User
   */
  private class DateLikeForeignProfileHandler implements ProfiledetailMasterAdapter.LikeInterface {

    @Override
    public void onLikeClick(View view) {
      // A like is sent only when a dating idea exists and is not yet liked; otherwise, including
      // when there is no idea at all, the toast reports it as already liked.
      if (profile.getDatingIdeaObject() != null && !profile.getDatingIdeaObject().isLiked()) {
        SendDateLikeRequest request = new SendDateLikeRequest(
            getActivity(), profile.getUserUuid(),
            new SuccessListener() {
              @Override
              public void onResponse(String response) {
                // The result sits in the "r" object of the response and is mapped onto
                // BaseResponse.
                JsonObject jsonObject = JsonParser.getJsonParser().parse(response).getAsJsonObject().getAsJsonObject("r");
                BaseResponse baseResponse = JsonParser.getDefaultGson().fromJson(
                    jsonObject.toString(), BaseResponse.class);
                if (baseResponse.isSuccess()) {
                  // Marking the idea liked and notifying the adapter makes getImageResource switch
                  // to the disabled icon and stops further requests.
                  profile.getDatingIdeaObject().setLiked(true);
                  ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
                }
              }
            });
        request.doRequest();

      } else {
        Toast.makeText(getActivity(), R.string.toast_date_already_liked, Toast.LENGTH_LONG).show();
      }
    }

    @Override
    public Integer getLikeCount() {
      // Foreign profiles show no like count.
      return null;
    }

    @Override
    public Integer getImageResource() {
      // Returns null when there is no dating idea.
      return profile.getDatingIdeaObject() != null ?
          (profile.getDatingIdeaObject().isLiked() ? R.drawable.ic_small_datelike_disabled : R.drawable.ic_small_datelike) :
          null;
    }
  }

  /**
   * Diese Klasse regelt das Like Handling für das Eigene Profil
   */
  private class DateLikeOwnProfileHandler implements ProfiledetailMasterAdapter.LikeInterface {

    @Override
    public void onLikeClick(View view) {
      // Don't do anything
    }

    @Override
    public Integer getLikeCount() {
      // On the own profile the row shows the idea's like count (null without an idea), the icon is
      // always the active one, and clicks are ignored.
      return profile.getDatingIdeaObject() != null ?
          profile.getDatingIdeaObject().getLikeCount() :
          null;
    }

    @Override
    public Integer getImageResource() {
      return R.drawable.ic_small_datelike;
    }
  }
}
