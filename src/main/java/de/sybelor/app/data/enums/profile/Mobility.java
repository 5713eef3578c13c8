/*
 * Lists ways of getting around, each with a lowercase key and an Android string resource id; here
 * the constant names are lowercase too, so name() and getName agree for every entry.
 */
package de.sybelor.app.data.enums.profile;

import de.sybelor.app.R;
import de.sybelor.app.data.interfaces.ProfileProperty;

public enum Mobility implements ProfileProperty {
    car("car", R.string.profile_option_ride_car),
    boat("boat", R.string.profile_option_ride_boat),
    plane("plane", R.string.profile_option_ride_plane),
    /**
     * Keys follow the constant, not the resource: motorcycle points at a bike resource, while bike
     * points at a bicycle one.
     */
    motorcycle("motorcycle", R.string.profile_option_ride_bike),
    scooter("scooter", R.string.profile_option_ride_scooter),
    moped("moped", R.string.profile_option_ride_moped),
    bike("bike", R.string.profile_option_ride_bicycle),
    inliners("inliners", R.string.profile_option_ride_inline_skates),
    skateboard("skateboard", R.string.profile_option_ride_skateboard),
    publictransport("publictransport", R.string.profile_option_ride_bus),
    feet("feet", R.string.profile_option_ride_feet);

    private final String key;
    private final Integer res;

    private Mobility(String key, Integer res) {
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
