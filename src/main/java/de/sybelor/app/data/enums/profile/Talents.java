/*
 * Enumerates the talent options offered on a profile as ProfileProperty constants, each joining a
 * lower-case key, returned by getName, to a string resource id, returned by getStringRes. Keys
 * always equal the constant name in lower case, while the resource names can differ, as with
 * COMPUTERNERD and profile_option_talent_pc_healer.
 */
package de.sybelor.app.data.enums.profile;

import de.sybelor.app.R;
import de.sybelor.app.data.interfaces.ProfileProperty;

public enum Talents implements ProfileProperty {
    ENTERTAINER("entertainer", R.string.profile_option_talent_entertainer),
    COMPUTERNERD("computernerd", R.string.profile_option_talent_pc_healer),           // "PC fixer/healer"
    GARDENBOY("gardenboy", R.string.profile_option_talent_garden_dwarf),
    COOK("cook", R.string.profile_option_talent_cook),
    CREATIVE("creative", R.string.profile_option_talent_creative),
    MASSAGE("massage", R.string.profile_option_talent_masseur),               // "masseur"
    MUSIC("music", R.string.profile_option_talent_music_dealer),                // "music dealer"
    MOMINLAWSFAVORITE("mominlawsfavorite", R.string.profile_option_talent_in_laws_favourite),       // "in-law's favorite"
    CLEANER("cleaner", R.string.profile_option_talent_cleaning_guy),          // "cleaning guy"
    TECHRESCUER("techrescuer", R.string.profile_option_talent_technical_first_aid);       // "Technical first aid"

    /**
     * Both values are fixed per constant by the private constructor and never change after class
     * initialization.
     */
    private final String key;
    private final Integer res;

    private Talents(final String key, final Integer res) {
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
