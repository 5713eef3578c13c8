/*
 * Lists housing types, each pairing a lowercase key with an Android string resource id; getName
 * yields the key and getStringRes the id.
 */
package de.sybelor.app.data.enums.profile;

import de.sybelor.app.R;
import de.sybelor.app.data.interfaces.ProfileProperty;

public enum LivingConditions implements ProfileProperty {
    FLAT("flat", R.string.profile_option_living_situation_flat),
    HOUSE("house", R.string.profile_option_living_situation_house),
    /**
     * COMMUNE and MAMA keep their own keys, "commune" and "mama", regardless of the names of the
     * resources they point to.
     */
    COMMUNE("commune", R.string.profile_option_living_situation_flat_share),
    MAMA("mama", R.string.profile_option_living_situation_mommy),
    TENT("tent", R.string.profile_option_living_situation_tent);

    private final String key;
    private final Integer res;

    private LivingConditions(String key, Integer res) {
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
