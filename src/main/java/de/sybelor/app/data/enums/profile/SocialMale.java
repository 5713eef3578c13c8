/*
 * Pairs each social-type option with a lower-case key string and an Android string resource id,
 * exposed through ProfileProperty's getName and getStringRes. Every key here equals the constant's
 * name in lower case.
 */
package de.sybelor.app.data.enums.profile;

import de.sybelor.app.R;
import de.sybelor.app.data.interfaces.ProfileProperty;

/**
 * values() yields these constants in declaration order, so reordering them changes ordinal() and
 * that iteration order.
 */
public enum SocialMale implements ProfileProperty {
    ADRENALIN("adrenalin", R.string.profile_option_social_adrenalin),
    ALPHAMALE("alphamale", R.string.profile_option_social_alpha),
    BIOHIPPIE("biohippie", R.string.profile_option_social_hippie),
    TIGHTWAD("tightwad", R.string.profile_option_social_wanted_tightwad),
    GURU("guru", R.string.profile_option_social_guru),
    HIPSTER("hipster", R.string.profile_option_social_hipster),
    INTELLECTUAL("intellectual", R.string.profile_option_social_intellectual),
    IRONMAN("ironman", R.string.profile_option_social_iron_man),
    ARTIST("artist", R.string.profile_option_social_artist),
    NAMBYPAMBY("nambypamby", R.string.profile_option_social_namby_pamby),
    GEEK("geek", R.string.profile_option_social_geek),
    REBEL("rebel", R.string.profile_option_social_rebel),
    DREAMER("dreamer", R.string.profile_option_social_dreamer),
    WORKAHOLIC("workaholic", R.string.profile_option_social_workaholic);

    /**
     * key is what getName returns; res, what getStringRes returns, is boxed once at construction
     * and handed out as the same Integer each time.
     */
    private final String key;
    private final Integer res;

    SocialMale(String key, Integer res) {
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
