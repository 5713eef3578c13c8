/*
 * Lists sleeping options, each pairing a lowercase key with an Android string resource id that
 * ProfileProperty callers read through getName and getStringRes.
 */
package de.sybelor.app.data.enums.profile;

import de.sybelor.app.R;
import de.sybelor.app.data.interfaces.ProfileProperty;

public enum Bed implements ProfileProperty {
    SINGLE("single", R.string.profile_option_bed_single),
    DOUBLE("double", R.string.profile_option_bed_double),
    KINGSIZE("kingsize", R.string.profile_option_bed_king_size),
    WATERBED("waterbed", R.string.profile_option_bed_water),
    HAMMOCK("hammock", R.string.profile_option_bed_hammock),
    COUCH("couch", R.string.profile_option_bed_couch);

    /**
     * Key returned by getName; it differs from name() in case, so KINGSIZE yields "kingsize".
     */
    private final String key;
    private final Integer res;

    private Bed(String key, Integer res) {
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
