/*
 * Maps body shapes to lowercase keys and Android string resource ids, and offers getFilledValues
 * to collect the keys that are not empty.
 */
package de.sybelor.app.data.enums.profile;

import de.sybelor.app.R;
import de.sybelor.app.data.interfaces.ProfileProperty;

import java.util.ArrayList;
import java.util.List;

public enum BodyShapeFemale implements ProfileProperty {
    FLYWEIGHT("flyweight", R.string.profile_option_shape_fly),
    SLIM("slim", R.string.profile_option_shape_slim),
    SPORTY("sporty", R.string.profile_option_shape_sporty),
    NORMAL("normal", R.string.profile_option_shape_normal),
    CURVY("curvy", R.string.profile_option_shape_curvy),
    PLUMP("plump", R.string.profile_option_shape_plump);

    private final String key;
    private final Integer res;

    /**
     * Stores both arguments unchanged; the int resource constant is boxed into the Integer field.
     */
    private BodyShapeFemale(String key, Integer res) {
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
     * Builds a new list on each call in declaration order, skipping empty keys; no constant here
     * has an empty key, so all six keys come back, "flyweight" first.
     */
    public static List<String> getFilledValues() {
        List<String> list = new ArrayList<String>();
        for (BodyShapeFemale item : BodyShapeFemale.values()) {
            if (item.getName().length() > 0) {
                list.add(item.getName());
            }
        }
        return list;
    }
}
