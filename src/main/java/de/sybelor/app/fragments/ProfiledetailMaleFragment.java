/*
 * List fragment that renders a male profile's attributes as formatted strings. populateItems adds
 * one entry per title in setTitleIds, in the same order, with null at index 14 opposite
 * profile_features_header, which getHeaderIds returns as the only section header. Unlike the
 * female variant, it shows social instead of socialWanted, adds a talents row, and lists
 * living-related rows after the header.
 */
package de.sybelor.app.fragments;

import de.sybelor.app.R;
import de.sybelor.app.backend.response.UserProfile;
import de.sybelor.app.data.enums.TextApprovalState;

import java.util.HashSet;
import java.util.Set;

/**
 * In dieser Klasse wird das UI von "Male" behandelt
 */
public class ProfiledetailMaleFragment extends AbstractProfileDetailListFragment {

  @Override
  protected Set<Integer> getHeaderIds() {
    Set<Integer> sectionHeads = new HashSet<Integer>();
    sectionHeads.add(R.string.profile_features_header);
    return sectionHeads;
  }

  @Override
  protected void populateItems() {
    if (profile == null) {
      profile = (UserProfile) getArguments().getSerializable("PROFILE");
    }
    items.add(formatValue(profile.getSocial()));
    // Heights under 120 give an empty row; for example, 180 gives "180 cm".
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

    // Profession gets an HTML marker for REJECTED or UNRELEASED; other stored states leave the
    // marker empty but keep the span and the two spaces.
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
    items.add(formatValue(profile.getTalents()));
    // This placeholder at index 14 lines up with the features header title.
    items.add(null); // Ueberschrift
    items.add(formatValue(profile.getEntertainment()));
    items.add(formatValue(profile.getMobility()));
    items.add(formatValue(profile.getLivingConditions()));
    items.add(formatValue(profile.getLivingExtras()));
    items.add(formatValue(profile.getBath()));
    items.add(formatValue(profile.getBed()));

  }

  @Override
  protected void setTitleIds() {
    // There are 21 titles, and their order must match populateItems row for row.
    titleIds = new Integer[] { R.string.profile_personality,
        R.string.profile_body_height, R.string.profile_body_shape,
        R.string.profile_eyecolor, R.string.profile_haircolor,
        R.string.profile_style, R.string.profile_extras,
        R.string.profile_ethnicity, R.string.profile_education,
        R.string.profile_profession, R.string.profile_smoking,
        R.string.profile_alcohol, R.string.profile_diet,
        R.string.profile_talents, R.string.profile_features_header,
        R.string.profile_entertainment, R.string.profile_ride,
        R.string.profile_living_situation, R.string.profile_features,
        R.string.profile_bathroom, R.string.profile_sleepingroom };
  }

}
