/*
 * Declares education levels from no degree to doctorate, each with a lowercase key and an Android
 * string resource id, plus an unset NONE that getFilledValues skips.
 */
package de.sybelor.app.data.enums.profile;

import de.sybelor.app.R;
import de.sybelor.app.data.interfaces.ProfileProperty;

import java.util.ArrayList;
import java.util.List;

public enum Education implements ProfileProperty {
    /**
     * Empty key marks the unset choice; getFilledValues drops it by checking the key's length.
     */
    NONE("", R.string.profile_option_empty_choice),
    NODEGREE("nodegree", R.string.profile_option_education_no_degree),
    LOWEST("lowest", R.string.profile_option_education_lowest),
    HIGHSCHOOL("highschool", R.string.profile_option_education_highschool),
    ALEVEL("alevel", R.string.profile_option_education_alevel),
    BACHELOR("bachelor", R.string.profile_option_education_bachelor),
    DIPLOMA("diploma", R.string.profile_option_education_diploma),
    DOCTOR("doctor", R.string.profile_option_education_promotion);

    private final String key;
    private final Integer res;

    private Education(String key, Integer res) {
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
     * Collects keys into a new list in declaration order, so it returns seven entries, from
     * "nodegree" to "doctor".
     */
    public static List<String> getFilledValues() {
        List<String> list = new ArrayList<String>();
        for (Education item : Education.values()) {
            if (item.getName().length() > 0) {
                list.add(item.getName());
            }
        }
        return list;
    }
}
