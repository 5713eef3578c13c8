/*
 * Lists social types, each pairing a lowercase key with an Android string resource id; every
 * constant has a non-empty key and there is no unset entry.
 */
package de.sybelor.app.data.enums.profile;

import de.sybelor.app.R;
import de.sybelor.app.data.interfaces.ProfileProperty;

public enum SocialFemale implements ProfileProperty {
    /**
     * ADRENALIN is the only entry whose resource id carries a female suffix; the rest use the
     * wanted-type resources.
     */
    ADRENALIN("adrenalin", R.string.profile_option_social_adrenalin_female),
    ALPHAMALE("alphamale", R.string.profile_option_social_wanted_alphas),
    BIOHIPPIE("biohippie", R.string.profile_option_social_wanted_hippies),
    TIGHTWAD("tightwad", R.string.profile_option_social_wanted_tightwad),
    GURU("guru", R.string.profile_option_social_wanted_gurus),
    HIPSTER("hipster", R.string.profile_option_social_wanted_hipsters),
    INTELLECTUAL("intellectual", R.string.profile_option_social_wanted_intellectuals),
    IRONMAN("ironman", R.string.profile_option_social_wanted_iron_men),
    ARTIST("artist", R.string.profile_option_social_wanted_artists),
    NAMBYPAMBY("nambypamby", R.string.profile_option_social_wanted_namby_pambies),
    GEEK("geek", R.string.profile_option_social_wanted_geeks),
    REBEL("rebel", R.string.profile_option_social_wanted_rebels),
    DREAMER("dreamer", R.string.profile_option_social_wanted_dreamers),
    /**
     * Fourteen constants in all, with ordinals from 0 for ADRENALIN through 13 for WORKAHOLIC.
     */
    WORKAHOLIC("workaholic", R.string.profile_option_social_wanted_workaholics);

    private final String key;
    private final Integer res;

    private SocialFemale(String key, Integer res) {
        this.key = key;
        this.res = res;
    }

    /**
     * Returns the stored key, for example "nambypamby" for NAMBYPAMBY.
     */
    @Override
    public String getName() {
        return key;
    }

    @Override
    public Integer getStringRes() {
        return res;
    }
}
