/*
 * List fragment that renders a female profile's attributes as formatted strings. populateItems
 * adds one entry per title in setTitleIds, in the same order, with null at index 13 where the
 * secret header title sits. getHeaderIds names that title as the only section header. Profession
 * also gets a review marker when it has a stored approval state.
 */
package de.sybelor.app.fragments;

import de.sybelor.app.R;
import de.sybelor.app.backend.response.UserProfile;
import de.sybelor.app.data.enums.TextApprovalState;

import java.util.HashSet;
import java.util.Set;

/**
 * In dieser Klasse wird das UI von "Female" behandelt
 */
public class ProfiledetailFemaleFragment extends AbstractProfileDetailListFragment {

  @Override
  protected Set<Integer> getHeaderIds() {
    Set<Integer> sectionHeads = new HashSet<Integer>();
    sectionHeads.add(R.string.profile_secret_header);
    return sectionHeads;
  }

  @Override
  protected void populateItems() {
    if (profile == null) {
      profile = (UserProfile) getArguments().getSerializable("PROFILE");
    }
    items.add(formatValue(profile.getSocialWanted()));
    // Heights under 120 give an empty row; for example, 175 gives "175 cm" and 90 gives "".
    if (profile.getHeight() >= 120) {
      items.add(String.format("%d cm", profile.getHeight()));
    } else {
      items.add("");
    }
    items.add(formatValue(profile.getBodyType()));
    items.add(formatValue(profile.getEyeColor()));
    items.add(formatValue(profile.getHairColor()));
    items.add(formatValue(profile.getFashionStyle()));
    items.add(formatValue(profile.getFashionExtras()));
    items.add(formatValue(profile.getEthnicity()));
    items.add(formatValue(profile.getEducation()));

    // REJECTED and UNRELEASED get their HTML marker; any other stored state adds no marker, but
    // the value is still wrapped in a span.
    if (profile.getUnapprovedTexts().containsKey("profession")) {
      String approvalText;
      TextApprovalState state = profile.getUnapprovedTexts().get("profession");
      if (state == TextApprovalState.REJECTED) {
        approvalText = getString(R.string.profile_rejected_html);
      } else if (state == TextApprovalState.UNRELEASED) {
        approvalText = getString(R.string.profile_field_in_review_html);
      } else {
        approvalText = "";
      }
      final String profession = String.format("<span>%s</span>  %s", formatValue(profile.getProfession()), approvalText);
      items.add(profession);
    } else {
      items.add(formatValue(profile.getProfession()));
    }

    items.add(formatValue(profile.getSmokingHabits()));
    items.add(formatValue(profile.getDrinkingHabits()));
    items.add(formatValue(profile.getEatingHabits()));
    // This placeholder keeps positions aligned with profile_secret_header in titleIds.
    items.add(null); // Ueberschrift "Geheim"
    items.add(formatValue(profile.getHiddenFashion()));
    items.add(formatValue(profile.getWantedExperience()));
    items.add(formatValue(profile.getStimulating()));
  }

  @Override
  protected void setTitleIds() {
    // There are 17 titles; a new row needs a matching items.add at the same position.
    titleIds = new Integer[] { R.string.profile_social_wanted,
        R.string.profile_body_height, R.string.profile_body_shape, R.string.profile_eyecolor, R.string.profile_haircolor,
        R.string.profile_style, R.string.profile_extras, R.string.profile_ethnicity, R.string.profile_education,
        R.string.profile_profession, R.string.profile_smoking, R.string.profile_alcohol, R.string.profile_diet,
        R.string.profile_secret_header, R.string.profile_underwear, R.string.profile_experienced, R.string.profile_ilike };
  }

}
