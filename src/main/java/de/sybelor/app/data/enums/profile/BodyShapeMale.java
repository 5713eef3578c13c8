/*
 * Maps body shapes to lowercase keys and Android string resource ids; NONE carries an empty key
 * for the unset choice, which getFilledValues leaves out.
 */
package de.sybelor.app.data.enums.profile;

import de.sybelor.app.R;
import de.sybelor.app.data.interfaces.ProfileProperty;

import java.util.ArrayList;
import java.util.List;

public enum BodyShapeMale implements ProfileProperty {
    /**
     * Empty key paired with the empty-choice resource; it is the only constant that
     * getFilledValues filters out.
     */
    NONE("", R.string.profile_option_empty_choice),
    SLIM("slim", R.string.profile_option_shape_slim),
    ATHLETIC("athletic", R.string.profile_option_shape_athletic),
    NORMAL("normal", R.string.profile_option_shape_normal),
    BODYBUILDER("bodybuilder", R.string.profile_option_shape_bodybuilder),
    SMALLBELLY("smallbelly", R.string.profile_option_shape_belly),
    CUDDLEBEAR("cuddlebear", R.string.profile_option_shape_cuddle_bear);

    private final String key;
    private final Integer res;

    private BodyShapeMale(String key, Integer res) {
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

    /**
     * Returns a fresh list in declaration order, so the result holds six keys, from "slim" to
     * "cuddlebear".
     */
    public static List<String> getFilledValues() {
        List<String> list = new ArrayList<String>();
        for (BodyShapeMale item : BodyShapeMale.values()) {
            if (item.getName().length() > 0) {
                list.add(item.getName());
            }
        }
        return list;
    }
}
