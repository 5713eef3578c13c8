/*
 * Lists clothing styles, each pairing a lowercase key with an Android string resource id; getName
 * exposes the key and getStringRes the id.
 */
package de.sybelor.app.data.enums.profile;

import de.sybelor.app.R;
import de.sybelor.app.data.interfaces.ProfileProperty;

public enum FashionStyle implements ProfileProperty {
    BUSINESS("business", R.string.profile_option_style_business),
    GLAMOUR("glamour", R.string.profile_option_style_glamour),
    /**
     * Some keys differ from their resource suffix, as ALTERNATIVE uses a grunge resource and
     * UNIQUE an individual one, so getName reports the key, not the resource name.
     */
    ALTERNATIVE("alternative", R.string.profile_option_style_grunge),
    HIP("hip", R.string.profile_option_style_hip),
    UNIQUE("unique", R.string.profile_option_style_individual),
    POMADEPETTICOAT("pomadepetticoat", R.string.profile_option_style_petticoat),
    GOTHIC("gothic", R.string.profile_option_style_black),
    SIMPLECLEAN("simpleclean", R.string.profile_option_style_simple),
    SPORTY("sporty", R.string.profile_option_style_sport),
    SWEET("sweet", R.string.profile_option_style_sweet),
    WILD("wild", R.string.profile_option_style_wild),
    BIO("bio", R.string.profile_option_style_wool),
    COOL("cool", R.string.profile_option_style_cool);

    private final String key;
    private final Integer res;

    /**
     * Keeps both arguments as passed; no key in this enum is empty.
     */
    private FashionStyle(String key, Integer res) {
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
