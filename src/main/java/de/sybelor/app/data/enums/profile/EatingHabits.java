/*
 * Lists diet options, each pairing a lowercase key with an Android string resource id; no constant
 * has an empty key, so every value is a concrete option.
 */
package de.sybelor.app.data.enums.profile;

import de.sybelor.app.R;
import de.sybelor.app.data.interfaces.ProfileProperty;

public enum EatingHabits implements ProfileProperty {
    EVERYTHING("everything", R.string.profile_option_diet_all),
    VEGETARIAN("vegetarian", R.string.profile_option_vegetarian),
    VEGAN("vegan", R.string.profile_option_diet_vegan),
    BIO("bio", R.string.profile_option_diet_bio),
    SLOWFOOD("slowfood", R.string.profile_option_diet_slow_food);

    private final String key;
    private final Integer res;

    /**
     * Stores key and resource id unchanged; getName and getStringRes return them as given.
     */
    private EatingHabits(String key, Integer res) {
        this.key = key;
        this.res = res;
    }

    @Override
    public String getName() {
        return key;
    }

    @Override
    public Integer getStringRes() {
        return res;
    }
}
