/*
 * Ties each bath option to a lowercase key and an Android string resource id, both exposed through
 * the ProfileProperty getters.
 */
package de.sybelor.app.data.enums.profile;

import de.sybelor.app.R;
import de.sybelor.app.data.interfaces.ProfileProperty;

public enum Bath implements ProfileProperty {
    SHOWER("shower", R.string.profile_option_bath_shower),
    BATHTUB("bathtub", R.string.profile_option_bath_bathtub),
    WATERINGCAN("wateringcan", R.string.profile_option_bath_watering_pot);

    private final String key;
    private final Integer res;

    /**
     * getName returns this stored key, not the constant's name(), so SHOWER gives "shower".
     */
    private Bath(String key, Integer res) {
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
