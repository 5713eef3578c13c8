/*
 * Lists the stimulating options of the male profile as ProfileProperty constants pairing a key,
 * returned by getName, with a string resource id, returned by getStringRes. NONE comes first, with
 * ordinal 0, and pairs an empty key with the empty-choice label; every other key is its constant's
 * name in lower case.
 */
package de.sybelor.app.data.enums.profile;

import de.sybelor.app.R;
import de.sybelor.app.data.interfaces.ProfileProperty;

/**
 * data model for the stimulating options of the male profile
 */
public enum StimulatingMale implements ProfileProperty {
    NONE("", R.string.profile_option_empty_choice),
    LACE("lace", R.string.profile_option_secret_lace),
    SILK("silk", R.string.profile_option_secret_silk),
    STOCKINGS("stockings", R.string.profile_option_secret_stockings),
    STRAPS("straps", R.string.profile_option_secret_straps),
    STRINGS("strings", R.string.profile_option_secret_string),
    LEATHER("leather", R.string.profile_option_secret_leather),
    UNDIES("undies", R.string.profile_option_secret_slip),
    HELLOKITTY("hellokitty", R.string.profile_option_secret_hello_kitty),
    BOXERS("boxers", R.string.profile_option_secret_shorts),
    CORSAGE("corsage", R.string.profile_option_secret_corsage),
    NEGLIGEE("negligee", R.string.profile_option_secret_neglige),
    NAKED("naked", R.string.profile_option_secret_naked),
    SECRET("secret", R.string.profile_option_secret_secret);
    
    /**
     * key and res are final and fixed per constant by the private constructor.
     */
    private final String key;
    private final Integer res;

    private StimulatingMale(final String key, final Integer res) {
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
