/*
 * Declares drinking frequencies from NONE to DAILY, each with a lowercase key and an Android
 * string resource id read through the ProfileProperty getters.
 */
package de.sybelor.app.data.enums.profile;

import de.sybelor.app.R;
import de.sybelor.app.data.interfaces.ProfileProperty;

public enum DrinkingHabits implements ProfileProperty {
    /**
     * Empty key paired with the empty-choice resource; unlike Smokinghabits, this enum has no
     * getFilledValues to drop it.
     */
    NONE("", R.string.profile_option_empty_choice),
    NEVER("never", R.string.profile_option_habits_never),
    INCOMPANY("incompany", R.string.profile_option_habits_not_alone),
    MONTHLY("monthly", R.string.profile_option_habits_few_a_year),
    WEEKLY("weekly", R.string.profile_option_habits_one_a_week),
    OFTEN("often", R.string.profile_option_habits_few_a_week),
    DAILY("daily", R.string.profile_option_habits_daily);

    private final String key;
    private final Integer res;

    private DrinkingHabits(String key, Integer res) {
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
