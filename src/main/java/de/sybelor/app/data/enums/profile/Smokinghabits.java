/*
 * Mirrors DrinkingHabits with the same keys and resource ids for smoking frequency, and adds
 * getFilledValues to list every key except NONE's empty one.
 */
package de.sybelor.app.data.enums.profile;

import de.sybelor.app.R;
import de.sybelor.app.data.interfaces.ProfileProperty;

import java.util.ArrayList;
import java.util.List;

public enum Smokinghabits implements ProfileProperty {
    /**
     * Empty key for the unset choice; getFilledValues excludes it through its length check.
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

    private Smokinghabits(String key, Integer res) {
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

    /**
     * Walks values() in declaration order into a new list, so it returns six keys, from "never" to
     * "daily".
     */
    public static List<String> getFilledValues() {
        List<String> list = new ArrayList<String>();
        for (Smokinghabits item : Smokinghabits.values()) {
            if (item.getName().length() > 0) {
                list.add(item.getName());
            }
        }
        return list;
    }
}
