/*
 * Defines the stimulating options of the female profile as ProfileProperty constants, each holding
 * a key returned by getName and a string resource id returned by getStringRes. Every key is the
 * constant's name in lower case, e.g. NECKKISS gives "neckkiss".
 */
package de.sybelor.app.data.enums.profile;

import de.sybelor.app.R;
import de.sybelor.app.data.interfaces.ProfileProperty;

/**
 * The constants keep declaration order in values() and ordinal(), so inserting one shifts the
 * ordinals of all later entries.
 */
public enum StimulatingFemale implements ProfileProperty {
    CANDLES("candles", R.string.profile_option_secret_candles),
    MASSAGES("massages", R.string.profile_option_secret_massages),
    SCRATCH("scratch", R.string.profile_option_secret_scratch),
    NECKKISS("neckkiss", R.string.profile_option_secret_neckkiss),
    BEINGWATCHED("beingwatched", R.string.profile_option_secret_beingwatched),
    ELOQUENT("eloquent", R.string.profile_option_secret_eloquent),
    ICECREAM("icecream", R.string.profile_option_secret_icecream),
    BLINDFOLDS("blindfolds", R.string.profile_option_secret_blindfolds),
    TIED("tied", R.string.profile_option_secret_tied),
    TOYS("toys", R.string.profile_option_secret_toys),
    THREESOME("threesome", R.string.profile_option_secret_threesome),
    STRIPTEASE("striptease", R.string.profile_option_secret_striptease),
    ROLEPLAY("roleplay", R.string.profile_option_secret_roleplay);

    /**
     * Both fields are final and set only by the constructor.
     */
    private final String key;
    private final Integer res;

    StimulatingFemale(String key, Integer res) {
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
