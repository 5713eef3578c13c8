/*
 * Lists underwear and hidden-clothing options, each with a lowercase key and an Android string
 * resource id returned through the ProfileProperty getters.
 */
package de.sybelor.app.data.enums.profile;

import de.sybelor.app.R;
import de.sybelor.app.data.interfaces.ProfileProperty;

public enum HiddenFashion implements ProfileProperty {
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
    /**
     * SECRET is a regular entry with the key "secret"; there is no empty-key constant, so every
     * value is a concrete choice.
     */
    SECRET("secret", R.string.profile_option_secret_secret);

    /**
     * Key returned by getName; for UNDIES it is "undies" while the resource id has a slip suffix,
     * so the key, not the resource name, identifies the option.
     */
    private final String key;
    private final Integer res;

    private HiddenFashion(String key, Integer res) {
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
