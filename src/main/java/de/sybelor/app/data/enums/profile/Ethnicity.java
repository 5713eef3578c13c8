/*
 * Lists ethnicity options, each pairing a lowercase key with an Android string resource id; there
 * is no empty-key entry, so every constant is a concrete value.
 */
package de.sybelor.app.data.enums.profile;

import de.sybelor.app.R;
import de.sybelor.app.data.interfaces.ProfileProperty;

public enum Ethnicity implements ProfileProperty {
    EUROPEAN("european", R.string.profile_option_ethnicity_european),
    INDIAN("indian", R.string.profile_option_ethnicity_indian),
    AFRICAN("african", R.string.profile_option_ethnicity_african),
    LATIN("latin", R.string.profile_option_ethnicity_latin),
    ASIAN("asian", R.string.profile_option_ethnicity_asian),
    OTHER("other", R.string.profile_option_ethnicity_other),
    /**
     * ARABIC follows OTHER, so its ordinal and its place in values() order are last.
     */
    ARABIC("arabic", R.string.profile_option_ethnicity_arabian);

    /**
     * Key returned by getName, for example "latin" for LATIN.
     */
    private final String key;
    private final Integer res;

    private Ethnicity(String key, Integer res) {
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
