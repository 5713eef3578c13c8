/*
 * Lists home electronics and media devices, each with a lowercase key and an Android string
 * resource id exposed through the ProfileProperty getters.
 */
package de.sybelor.app.data.enums.profile;

import de.sybelor.app.R;
import de.sybelor.app.data.interfaces.ProfileProperty;

public enum Entertainment implements ProfileProperty {
    TV("tv", R.string.profile_option_entertainment_tv),
    BIGTV("bigtv", R.string.profile_option_entertainment_big_tv),
    /**
     * A constant name cannot start with a digit, so THREEDDTV carries the key "3dtv": getName
     * gives "3dtv" while name() gives "THREEDDTV".
     */
    THREEDDTV("3dtv", R.string.profile_option_entertainment_3d_tv),
    SURROUNDSOUND("surroundsound", R.string.profile_option_entertainment_surround),
    IPHONE("iphone", R.string.profile_option_entertainment_iphone),
    ANDROID("android", R.string.profile_option_entertainment_android),
    NOTEBOOK("notebook", R.string.profile_option_entertainment_notebook),
    TABLET("tablet", R.string.profile_option_entertainment_tablet),
    BLUERAY("blueray", R.string.profile_option_entertainment_bluray),
    BEAMER("beamer", R.string.profile_option_entertainment_beamer),
    CONSOLE("console", R.string.profile_option_entertainment_console),
    CARTUNING("cartuning", R.string.profile_option_entertainment_car_hifi),
    /**
     * NOELECTRONICS is an ordinary constant like the rest; nothing in this enum keeps it apart
     * from the device entries.
     */
    NOELECTRONICS("noelectronics", R.string.profile_option_entertainment_no_electronics);

    private final String key;
    private final Integer res;

    private Entertainment(String key, Integer res) {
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
