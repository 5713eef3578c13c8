/*
 * Links each profile field's label to the Android view id that shows or edits it, and offers two
 * linear lookups by label: one returning the view id, one returning the constant. Both scan
 * values() in declaration order and stop at the first match, so where labels repeat, the earlier
 * constant wins. Several constants share a view id, so the id alone does not identify a field.
 */
package de.sybelor.app.data.enums;

import de.sybelor.app.R;

public enum ProfileResourceMapper {
	/**
	 * BODY_TYPE_FEMALE and BODY_TYPE_MALE share both label and view id; label lookups always
	 * return BODY_TYPE_FEMALE because it is declared first.
	 */
	HEIGHT("height", R.id.profileSpinnerBodyheight), BODY_TYPE_FEMALE("bodyType", R.id.profileSpinnerBodytype),

	BODY_TYPE_MALE("bodyType", R.id.profileSpinnerBodytype),
	BATH("bath", R.id.profilePropertiesBath),
	BED("bed", R.id.profilePropertiesBed),

	DRINKING_HABITS("drinkingHabits", R.id.profileSpinnerDrinkinghabits),

	EATING_HABITS("eatingHabits", R.id.profileSpinnerEatinghabits),
	EDUCATION("education", R.id.profileSpinnerEducation),
	ENTERTAINMENT("entertainment", R.id.profileLinearLayoutEntertainment),
	ETHNICITY("ethnicity", R.id.profileLinearLayoutEthnicity),
	EYE_COLOR("eyeColor", R.id.profileSpinnerEyecolor),

	HAIR_COLOR("hairColor", R.id.profileSpinnerHaircolor),
	FASHION_EXTRAS("fashionExtras", R.id.profileLinearLayoutFashionextras),
	HIDDEN_FASHION("hiddenFashion", R.id.profilePropertiesHiddenfashion),
	LIVING_EXTRAS("livingExtras", R.id.profilePropertiesLivingExtras),
	LIVING_CONDITIONS("livingConditions", R.id.profilePropertiesLivingConditions),
	MOBILITY("mobility", R.id.profilePropertiesMobility),
	SOCIAL("social", R.id.profileLinearLayoutSocial),
	/**
	 * Shares its view id with SOCIAL but has its own label, so label lookups still tell them
	 * apart.
	 */
	SOCIAL_WANTED("socialWanted", R.id.profileLinearLayoutSocial),
	STIMULATING("stimulating", R.id.profilePropertiesStimulating),
	FASHION_STYLE("fashionStyle", R.id.profileLinearLayoutFashionstyle),
	TALENTS("talents", R.id.profilePropertiesTalents),
	WANTED_EXPERIENCE("wantedExperience", R.id.profilePropertiesWantedexperience),
	PROFESSION("profession", R.id.profileEdittextProfession),
	RAGE("rage", R.id.profileEdittextRage),
	ABOUT_ME("aboutMe", R.id.profileEdittextAboutme),
	/**
	 * Its label is "datingIdeaObject", not "datingIdea", so lookups must use that exact text.
	 */
	DATING_IDEA("datingIdeaObject", R.id.profileEdittextDatingidea),
	TOP1MOVIE("top1Movie", R.id.profileEdittextTop1movie),
	TOP2MOVIE("top2Movie", R.id.profileEdittextTop2movie),
	TOP3MOVIE("top3Movie", R.id.profileEdittextTop3movie),
	TOP4MOVIE("top4Movie", R.id.profileEdittextTop4movie),
	TOP5MOVIE("top5Movie", R.id.profileEdittextTop5movie),

	TOP1MUSIC("top1Music", R.id.profileEdittextTop1music),
	TOP2MUSIC("top2Music", R.id.profileEdittextTop2music),
	TOP3MUSIC("top3Music", R.id.profileEdittextTop3music),
	TOP4MUSIC("top4Music", R.id.profileEdittextTop4music),
	TOP5MUSIC("top5Music", R.id.profileEdittextTop5music),
	TOP1LOCATION("top1Location", R.id.profileEdittextTop1location),
	TOP2LOCATION("top2Location", R.id.profileEdittextTop2location),
	TOP3LOCATION("top3Location", R.id.profileEdittextTop3location),
	TOP4LOCATION("top4Location", R.id.profileEdittextTop4location),
	TOP5LOCATION("top5Location", R.id.profileEdittextTop5location),
	TOP1BOOK("top1Book", R.id.profileEdittextTop1book),
	TOP2BOOK("top2Book", R.id.profileEdittextTop2book),
	TOP3BOOK("top3Book", R.id.profileEdittextTop3book),
	TOP4BOOK("top4Book", R.id.profileEdittextTop4book),
	TOP5BOOK("top5Book", R.id.profileEdittextTop5book),
	/**
	 * Declared before TOP1SERIES; this affects only ordinal and values() order, since each series
	 * label is distinct.
	 */
	TOP3SERIES("top3Series", R.id.profileEdittextTop3series),
	TOP1SERIES("top1Series", R.id.profileEdittextTop1series),
	TOP2SERIES("top2Series", R.id.profileEdittextTop2series),
	TOP4SERIES("top4Series", R.id.profileEdittextTop4series),
	TOP5SERIES("top5Series", R.id.profileEdittextTop5series),
	SMOKING_HABITS("smokingHabits", R.id.profileSpinnerSmokinghabits);

	private final String label;
	private final int resource;

	private ProfileResourceMapper(String label, int resource) {
		this.label = label;
		this.resource = resource;
	}

	public String getLabel() {
		return this.label;
	}

	public int getResource() {
		return this.resource;
	}

	/**
	 * Returns 0 when nothing matches, including for a null label, since equals(null) is false. For
	 * example, "height" gives R.id.profileSpinnerBodyheight, while "Height" gives 0 because
	 * matching is case-sensitive.
	 */
	public static int getRescourceByLabel(final String label) {
		int resourceInt = 0;
		for (ProfileResourceMapper resource : values()) {
			if (resource.getLabel().equals(label)) {
				resourceInt = resource.getResource();
				break;
			}
		}
		return resourceInt;
	}

	/**
	 * Same scan as getRescourceByLabel but returns the constant, or null when nothing matches; for
	 * example, "bodyType" gives BODY_TYPE_FEMALE.
	 */
	public static ProfileResourceMapper getMappingByLabel(String label) {
		for (ProfileResourceMapper and : values()) {
			if (and.getLabel().equals(label)) {
				return and;
			}
		}
		return null;
	}
}
