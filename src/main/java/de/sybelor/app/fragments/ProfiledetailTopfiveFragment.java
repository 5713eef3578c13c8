/*
 * List fragment that shows a profile's five top-five lists, one row per category. For each
 * category, buildTopFiveText reads the UserProfile fields top1 to top5 by reflection. It joins
 * them into numbered lines separated by <br/> and appends the review marker of any entry found in
 * the unapproved texts.
 */
package de.sybelor.app.fragments;

import de.sybelor.app.R;
import de.sybelor.app.backend.response.UserProfile;
import de.sybelor.app.data.enums.TextApprovalState;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * In dieser Klasse wird das UI von "Top5" behandelt
 */
public class ProfiledetailTopfiveFragment extends AbstractProfileDetailListFragment {

  @Override
  protected void populateItems() {
    if (profile == null) {
      profile = (UserProfile) getArguments().getSerializable("PROFILE");
    }
    // Build a semi-compound of the 5 baseStrings
    String[] baseStrings = {"movie", "book", "series", "music", "location"};
    // The category order matches the five titleIds.
    for (String currentBaseString : baseStrings) {
      String topType = buildTopFiveText(profile, currentBaseString);
      items.add(topType);
    }
  }

  @Override
  protected void setTitleIds() {
    titleIds = new Integer[] { R.string.profile_top5_movies, R.string.profile_top5_books,
        R.string.profile_top5_series, R.string.profile_top5_music, R.string.profile_top5_locations };
  }

  /***
   * Build a semi-compound of the 5 top5 of the categories
   */
  protected String buildTopFiveText(UserProfile profile, String baseString) {
    StringBuilder objectBuilder = new StringBuilder();
    // A null profile yields an empty string.
    if (profile != null) {
      for (int i = 1; i < 6; ++i) {
        // This is the lowercase key for the approval map, e.g. "top3movie"; the field name below
        // capitalizes the first letter instead, e.g. "top3Movie".
        String baseStringWithTop = String.format("top%d%s", i, baseString.toLowerCase(Locale.ENGLISH));
        try {
          String camelCasedBaseString =
              Character.toString(baseString.charAt(0)).toUpperCase(Locale.ENGLISH) + baseString.substring(1);
          String fieldname = String.format("top%d%s", i, camelCasedBaseString);
          // getDeclaredField finds the field even when it is not public, and setAccessible lets
          // get read it.
          Field field = UserProfile.class.getDeclaredField(fieldname);
          field.setAccessible(true);
          String value = (String) field.get(profile);

          // Empty entries still get their number, e.g. "2. ".
          if (value == null) {
            value = "";
          }
          TextApprovalState state = profile.getUnapprovedTexts().get(baseStringWithTop);
          if (profile.getUnapprovedTexts().containsKey(baseStringWithTop)) {
            String approvalText = getApprovalText(state);
            objectBuilder.append(String.format("%d. %s  %s", i, value, approvalText));
          } else {
            objectBuilder.append(String.format("%d. %s", i, value));
          }
          // No separator follows the fifth entry.
          if (i < 5) {
            objectBuilder.append("<br/>");
          }
        } catch (NoSuchFieldException e) {
          // A category without matching fields fails as an invalid argument rather than as a
          // reflection error.
          throw new IllegalArgumentException("argument baseString is invalid", e);
        } catch (IllegalAccessException e) {
          throw new IllegalArgumentException("argument baseString is invalid", e);
        }
      }
    }
    return objectBuilder.toString();
  }

}
