/*
 * Lists hair colours with lowercase keys and Android string resource ids, led by NONE, whose empty
 * key marks the unset choice.
 */
package de.sybelor.app.data.enums.profile;

import de.sybelor.app.R;
import de.sybelor.app.data.interfaces.ProfileProperty;

public enum HairColor implements ProfileProperty {
    NONE("", R.string.profile_option_empty_choice),
    /**
     * GRAY, BROWN and BLACK share their keys and resource ids with the matching EyeColor
     * constants.
     */
    GRAY("gray", R.string.profile_option_eye_gray),
    BROWN("brown", R.string.profile_option_eye_brown),
    BLACK("black", R.string.profile_option_eye_black),
    BLOND("blond", R.string.profile_option_hair_blonde),
    WHITE("white", R.string.profile_option_hair_white),
    RED("red", R.string.profile_option_hair_red),
    COLORED("colored", R.string.profile_option_hair_colored),
    /**
     * NO has the key "no", which is distinct from NONE's empty key.
     */
    NO("no", R.string.profile_option_hair_no);

    private final String key;
    private final Integer res;

    private HairColor(String key, Integer res) {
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
