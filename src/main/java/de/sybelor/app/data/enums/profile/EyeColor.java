/*
 * Lists eye colours with lowercase keys and Android string resource ids, starting with NONE, whose
 * empty key stands for no choice.
 */
package de.sybelor.app.data.enums.profile;

import de.sybelor.app.R;
import de.sybelor.app.data.interfaces.ProfileProperty;

public enum EyeColor implements ProfileProperty {
    /**
     * This enum has no getFilledValues, so iterating values() also yields this empty entry.
     */
    NONE("", R.string.profile_option_empty_choice),
    BLUE("blue", R.string.profile_option_eye_blue),
    GREEN("green", R.string.profile_option_eye_green),
    LIGHTBROWN("lightbrown", R.string.profile_option_eye_lightbrown),
    GRAY("gray", R.string.profile_option_eye_gray),
    BROWN("brown", R.string.profile_option_eye_brown),
    BLACK("black", R.string.profile_option_eye_black);

    private final String key;
    private final Integer res;

    private EyeColor(String key, Integer res) {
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
