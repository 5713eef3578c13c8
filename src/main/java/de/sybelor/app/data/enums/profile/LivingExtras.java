/*
 * Lists home amenities such as a balcony or a sauna, each with a lowercase key and an Android
 * string resource id exposed through the ProfileProperty getters.
 */
package de.sybelor.app.data.enums.profile;

import de.sybelor.app.R;
import de.sybelor.app.data.interfaces.ProfileProperty;

public enum LivingExtras implements ProfileProperty {
    ELEVATOR("elevator", R.string.profile_option_living_extra_elevator),
    BALCONY("balcony", R.string.profile_option_living_extra_balcony),
    BAR("bar", R.string.profile_option_living_extra_bar),
    BBQ("bbq", R.string.profile_option_living_extra_bbq),
    LIBRARY("library", R.string.profile_option_living_extra_library),
    ATTIC("attic", R.string.profile_option_living_extra_attic),
    /**
     * PENTHOUSE uses the key "penthouse" with a top-floor resource; getName reports only the key.
     */
    PENTHOUSE("penthouse", R.string.profile_option_living_extra_top_floor),
    FITNESS("fitness", R.string.profile_option_living_extra_fitness),
    GARAGE("garage", R.string.profile_option_living_extra_garage),
    GARDEN("garden", R.string.profile_option_living_extra_garden),
    PARTYROOM("partyroom", R.string.profile_option_living_extra_party),
    POOL("pool", R.string.profile_option_living_extra_pool),
    /**
     * WHIRLPOOL and POOL are distinct constants with distinct keys and resources.
     */
    WHIRLPOOL("whirlpool", R.string.profile_option_living_extra_whirl_pool),
    /**
     * SAUNA is declared last, which gives it the highest ordinal, 13, of the fourteen constants.
     */
    SAUNA("sauna", R.string.profile_option_living_extra_sauna);

    private final String key;
    private final Integer res;

    private LivingExtras(String key, Integer res) {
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
