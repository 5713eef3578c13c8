/*
 * Lists appearance extras from stubble to freckles, each with a lowercase key and an Android
 * string resource id for the ProfileProperty getters.
 */
package de.sybelor.app.data.enums.profile;

import de.sybelor.app.R;
import de.sybelor.app.data.interfaces.ProfileProperty;

public enum FashionExtrasMale implements ProfileProperty {
    /**
     * The first five entries are facial-hair options that appear only in this enum.
     */
    STUBBLE("stubble", R.string.profile_option_fashion_extra_stubble),
    BEARD("beard", R.string.profile_option_fashion_extra_full_beard),
    MUSTACHE("mustache", R.string.profile_option_fashion_extra_moustache),
    GOATEE("goatee", R.string.profile_option_fashion_extra_goatee),
    SIDEBURNS("sideburns", R.string.profile_option_fashion_extra_sideburns),
    /**
     * GLASSES through FRECKLES use the same keys and resource ids as in FashionExtrasFemale, so a
     * key such as "glasses" matches a constant in either enum.
     */
    GLASSES("glasses", R.string.profile_option_fashion_extra_glasses),
    TATTOOS("tattoos", R.string.profile_option_fashion_extra_tattoos),
    PIERCINGS("piercings", R.string.profile_option_fashion_extra_piercings),
    SUNTAN("suntan", R.string.profile_option_fashion_extra_tan),
    FRECKLES("freckles", R.string.profile_option_fashion_extra_freckles);

    private final String key;
    private final Integer res;

    private FashionExtrasMale(String key, Integer res) {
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
