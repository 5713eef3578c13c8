/*
 * Maps each sought experience to a lower-case key returned by getName and a string resource id
 * returned by getStringRes; resource names can differ from the constant, as TEACHER uses
 * profile_option_secret_experienced.
 */
package de.sybelor.app.data.enums.profile;

import de.sybelor.app.R;
import de.sybelor.app.data.interfaces.ProfileProperty;

/**
 * represents an experience the user looks for
 */
public enum WantedExperience implements ProfileProperty {
    YOUTH("youth", R.string.profile_option_secret_boy),
    BASICS("basics", R.string.profile_option_secret_basics),
    TEACHER("teacher", R.string.profile_option_secret_experienced),
    GENTLEMAN("gentleman", R.string.profile_option_secret_gentleman);

    /**
     * Fixed per constant by the private constructor.
     */
    private final String key;
    private final Integer res;

    private WantedExperience(final String key, final Integer res) {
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
