/*
 * Lists appearance extras such as glasses, tattoos and freckles, each with a lowercase key and an
 * Android string resource id read through getName and getStringRes.
 */
package de.sybelor.app.data.enums.profile;

import de.sybelor.app.R;
import de.sybelor.app.data.interfaces.ProfileProperty;

public enum FashionExtrasFemale implements ProfileProperty {
    GLASSES("glasses", R.string.profile_option_fashion_extra_glasses),
    TATTOOS("tattoos", R.string.profile_option_fashion_extra_tattoos),
    PIERCINGS("piercings", R.string.profile_option_fashion_extra_piercings),
    SUNTAN("suntan", R.string.profile_option_fashion_extra_tan),
    FRECKLES("freckles", R.string.profile_option_fashion_extra_freckles),
    /**
     * DESIGNERNAILS is the one entry absent from FashionExtrasMale; the other five share keys and
     * resource ids with it.
     */
    DESIGNERNAILS("designernails", R.string.profile_option_fashion_extra_designernails);

    private final String key;
    private final Integer res;

    private FashionExtrasFemale(String key, Integer res) {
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
