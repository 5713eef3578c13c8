/*
 * Translates the label keys the backend sends for profile options into localized strings from the
 * app's resources. Two static maps are filled once when the class loads: labelResIds holds the
 * main texts, and wantedLabelResIds holds alternative texts for the social-type keys. getLabel
 * consults only the first map, getLabelWithFallback tries the first and then the second, and
 * getLabels applies getLabelWithFallback to a whole list. A key found in neither map is returned
 * as given, so unknown backend values still show up as raw text.
 */
package de.sybelor.app.tools;

import android.content.Context;

import de.sybelor.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackendLabelMapper {

    /**
     * Maps a backend key to a string resource id. Keys are compared with String equality, so only
     * an exact, case-sensitive spelling matches. All option groups share this one map, so a key
     * put twice keeps only the value of its last put.
     */
    protected static Map<String, Integer> labelResIds = new HashMap<String, Integer>();
    /**
     * Alternative resource ids for the social keys, looked up only by getLabelWithFallback and
     * only when labelResIds has no entry for the key.
     */
    protected static Map<String, Integer> wantedLabelResIds = new HashMap<String, Integer>();
    static {
        // Keys for the profile_option_talent strings; key and resource names differ, so a lookup
        // must use the backend spelling on the left.
        labelResIds.put("entertainer", R.string.profile_option_talent_entertainer);
        labelResIds.put("computernerd", R.string.profile_option_talent_pc_healer);
        labelResIds.put("gardenboy", R.string.profile_option_talent_garden_dwarf);
        labelResIds.put("cook", R.string.profile_option_talent_cook);
        labelResIds.put("creative", R.string.profile_option_talent_creative);
        labelResIds.put("massage", R.string.profile_option_talent_masseur);
        labelResIds.put("music", R.string.profile_option_talent_music_dealer);
        labelResIds.put("mominlawsfavorite", R.string.profile_option_talent_in_laws_favourite);
        labelResIds.put("cleaner", R.string.profile_option_talent_cleaning_guy);
        labelResIds.put("techrescuer", R.string.profile_option_talent_technical_first_aid);

        // Keys for the profile_option_entertainment strings, with noelectronics as an option of
        // its own.
        labelResIds.put("tv", R.string.profile_option_entertainment_tv);
        labelResIds.put("bigtv", R.string.profile_option_entertainment_big_tv);
        labelResIds.put("3dtv", R.string.profile_option_entertainment_3d_tv);
        labelResIds.put("surroundsound", R.string.profile_option_entertainment_surround);
        labelResIds.put("iphone", R.string.profile_option_entertainment_iphone);
        labelResIds.put("android", R.string.profile_option_entertainment_android);
        labelResIds.put("notebook", R.string.profile_option_entertainment_notebook);
        labelResIds.put("tablet", R.string.profile_option_entertainment_tablet);
        labelResIds.put("blueray", R.string.profile_option_entertainment_bluray);
        labelResIds.put("beamer", R.string.profile_option_entertainment_beamer);
        labelResIds.put("console", R.string.profile_option_entertainment_console);
        labelResIds.put("cartuning", R.string.profile_option_entertainment_car_hifi);
        labelResIds.put("noelectronics", R.string.profile_option_entertainment_no_electronics);

        // Keys for the profile_option_ride strings; motorcycle maps to ride_bike and bike to
        // ride_bicycle, so the two must not be swapped.
        labelResIds.put("car", R.string.profile_option_ride_car);
        labelResIds.put("boat", R.string.profile_option_ride_boat);
        labelResIds.put("plane", R.string.profile_option_ride_plane);
        labelResIds.put("motorcycle", R.string.profile_option_ride_bike);
        labelResIds.put("scooter", R.string.profile_option_ride_scooter);
        labelResIds.put("moped", R.string.profile_option_ride_moped);
        labelResIds.put("bike", R.string.profile_option_ride_bicycle);
        labelResIds.put("inliners", R.string.profile_option_ride_inline_skates);
        labelResIds.put("skateboard", R.string.profile_option_ride_skateboard);
        labelResIds.put("publictransport", R.string.profile_option_ride_bus);
        labelResIds.put("feet", R.string.profile_option_ride_feet);

        // Keys for the profile_option_living_situation strings, where commune maps to flat_share
        // and mama to mommy.
        labelResIds.put("flat", R.string.profile_option_living_situation_flat);
        labelResIds.put("house", R.string.profile_option_living_situation_house);
        labelResIds.put("commune", R.string.profile_option_living_situation_flat_share);
        labelResIds.put("mama", R.string.profile_option_living_situation_mommy);
        labelResIds.put("tent", R.string.profile_option_living_situation_tent);

        // Keys for the profile_option_living_extra strings; penthouse maps to top_floor and
        // partyroom to party.
        labelResIds.put("elevator", R.string.profile_option_living_extra_elevator);
        labelResIds.put("balcony", R.string.profile_option_living_extra_balcony);
        labelResIds.put("bar", R.string.profile_option_living_extra_bar);
        labelResIds.put("bbq", R.string.profile_option_living_extra_bbq);
        labelResIds.put("library", R.string.profile_option_living_extra_library);
        labelResIds.put("attic", R.string.profile_option_living_extra_attic);
        labelResIds.put("penthouse", R.string.profile_option_living_extra_top_floor);
        labelResIds.put("fitness", R.string.profile_option_living_extra_fitness);
        labelResIds.put("garage", R.string.profile_option_living_extra_garage);
        labelResIds.put("garden", R.string.profile_option_living_extra_garden);
        labelResIds.put("partyroom", R.string.profile_option_living_extra_party);
        labelResIds.put("pool", R.string.profile_option_living_extra_pool);
        labelResIds.put("whirlpool", R.string.profile_option_living_extra_whirl_pool);
        labelResIds.put("sauna", R.string.profile_option_living_extra_sauna);

        // Keys for the profile_option_bed strings, each a single lowercase word.
        labelResIds.put("single", R.string.profile_option_bed_single);
        labelResIds.put("double", R.string.profile_option_bed_double);
        labelResIds.put("kingsize", R.string.profile_option_bed_king_size);
        labelResIds.put("waterbed", R.string.profile_option_bed_water);
        labelResIds.put("hammock", R.string.profile_option_bed_hammock);
        labelResIds.put("couch", R.string.profile_option_bed_couch);

        // Keys for the profile_option_bath strings; wateringcan maps to watering_pot.
        labelResIds.put("shower", R.string.profile_option_bath_shower);
        labelResIds.put("bathtub", R.string.profile_option_bath_bathtub);
        labelResIds.put("wateringcan", R.string.profile_option_bath_watering_pot);

        // Keys for the profile_option_social strings, fourteen in all.
        labelResIds.put("adrenalin", R.string.profile_option_social_adrenalin);
        labelResIds.put("alphamale", R.string.profile_option_social_alpha);
        labelResIds.put("biohippie", R.string.profile_option_social_hippie);
        labelResIds.put("tightwad", R.string.profile_option_social_miser);
        labelResIds.put("guru", R.string.profile_option_social_guru);
        labelResIds.put("hipster", R.string.profile_option_social_hipster);
        labelResIds.put("intellectual", R.string.profile_option_social_intellectual);
        labelResIds.put("ironman", R.string.profile_option_social_iron_man);
        labelResIds.put("artist", R.string.profile_option_social_artist);
        labelResIds.put("nambypamby", R.string.profile_option_social_namby_pamby);
        labelResIds.put("geek", R.string.profile_option_social_geek);
        labelResIds.put("rebel", R.string.profile_option_social_rebel);
        labelResIds.put("dreamer", R.string.profile_option_social_dreamer);
        labelResIds.put("workaholic", R.string.profile_option_social_workaholic);

        // The same fourteen keys as the social group, mapped to the wanted variants; adrenalin
        // uses the adrenalin_female string here.
        wantedLabelResIds.put("adrenalin", R.string.profile_option_social_adrenalin_female);
        wantedLabelResIds.put("alphamale", R.string.profile_option_social_wanted_alphas);
        wantedLabelResIds.put("biohippie", R.string.profile_option_social_wanted_hippies);
        wantedLabelResIds.put("tightwad", R.string.profile_option_social_wanted_tightwad);
        wantedLabelResIds.put("guru", R.string.profile_option_social_wanted_gurus);
        wantedLabelResIds.put("hipster", R.string.profile_option_social_wanted_hipsters);
        wantedLabelResIds.put("intellectual", R.string.profile_option_social_wanted_intellectuals);
        wantedLabelResIds.put("ironman", R.string.profile_option_social_wanted_iron_men);
        wantedLabelResIds.put("artist", R.string.profile_option_social_wanted_artists);
        wantedLabelResIds.put("nambypamby", R.string.profile_option_social_wanted_namby_pambies);
        wantedLabelResIds.put("geek", R.string.profile_option_social_wanted_geeks);
        wantedLabelResIds.put("rebel", R.string.profile_option_social_wanted_rebels);
        wantedLabelResIds.put("dreamer", R.string.profile_option_social_wanted_dreamers);
        wantedLabelResIds.put("workaholic", R.string.profile_option_social_wanted_workaholics);

        // Keys for the profile_option_ethnicity strings; arabic maps to arabian.
        labelResIds.put("european", R.string.profile_option_ethnicity_european);
        labelResIds.put("indian", R.string.profile_option_ethnicity_indian);
        labelResIds.put("african", R.string.profile_option_ethnicity_african);
        labelResIds.put("latin", R.string.profile_option_ethnicity_latin);
        labelResIds.put("asian", R.string.profile_option_ethnicity_asian);
        labelResIds.put("other", R.string.profile_option_ethnicity_other);
        labelResIds.put("arabic", R.string.profile_option_ethnicity_arabian);

        // Keys for the profile_option_style strings. sporty is put again in the shape group and
        // bio in the diet group, and those later puts replace the ids set here, so lookups of
        // those two keys return the shape and diet texts.
        labelResIds.put("business", R.string.profile_option_style_business);
        labelResIds.put("glamour", R.string.profile_option_style_glamour);
        labelResIds.put("alternative", R.string.profile_option_style_grunge);
        labelResIds.put("hip", R.string.profile_option_style_hip);
        labelResIds.put("unique", R.string.profile_option_style_individual);
        labelResIds.put("pomadepetticoat", R.string.profile_option_style_petticoat);
        labelResIds.put("gothic", R.string.profile_option_style_black);
        labelResIds.put("simpleclean", R.string.profile_option_style_simple);
        labelResIds.put("sporty", R.string.profile_option_style_sport);
        labelResIds.put("sweet", R.string.profile_option_style_sweet);
        labelResIds.put("wild", R.string.profile_option_style_wild);
        labelResIds.put("bio", R.string.profile_option_style_wool);
        labelResIds.put("cool", R.string.profile_option_style_cool);

        // Keys for the profile_option_fashion_extra strings; beard maps to full_beard and suntan
        // to tan.
        labelResIds.put("stubble", R.string.profile_option_fashion_extra_stubble);
        labelResIds.put("beard", R.string.profile_option_fashion_extra_full_beard);
        labelResIds.put("mustache", R.string.profile_option_fashion_extra_moustache);
        labelResIds.put("goatee", R.string.profile_option_fashion_extra_goatee);
        labelResIds.put("sideburns", R.string.profile_option_fashion_extra_sideburns);
        labelResIds.put("glasses", R.string.profile_option_fashion_extra_glasses);
        labelResIds.put("tattoos", R.string.profile_option_fashion_extra_tattoos);
        labelResIds.put("piercings", R.string.profile_option_fashion_extra_piercings);
        labelResIds.put("suntan", R.string.profile_option_fashion_extra_tan);
        labelResIds.put("freckles", R.string.profile_option_fashion_extra_freckles);
        labelResIds.put("designernails", R.string.profile_option_fashion_extra_designernails);

        // Keys for the profile_option_shape strings; the sporty put here replaces the id set in
        // the style group.
        labelResIds.put("flyweight", R.string.profile_option_shape_fly);
        labelResIds.put("slim", R.string.profile_option_shape_slim);
        labelResIds.put("sporty", R.string.profile_option_shape_sporty);
        labelResIds.put("athletic", R.string.profile_option_shape_athletic);
        labelResIds.put("normal", R.string.profile_option_shape_normal);
        labelResIds.put("curvy", R.string.profile_option_shape_curvy);
        labelResIds.put("bodybuilder", R.string.profile_option_shape_bodybuilder);
        labelResIds.put("smallbelly", R.string.profile_option_shape_belly);
        labelResIds.put("cuddlebear", R.string.profile_option_shape_cuddle_bear);
        labelResIds.put("plump", R.string.profile_option_shape_plump);

        // Keys for the profile_option_eye strings. Colour keys such as brown and black have only
        // this entry, so they resolve to the eye texts whichever field they describe.
        labelResIds.put("blue", R.string.profile_option_eye_blue);
        labelResIds.put("green", R.string.profile_option_eye_green);
        labelResIds.put("lightbrown", R.string.profile_option_eye_lightbrown);
        labelResIds.put("gray", R.string.profile_option_eye_gray);
        labelResIds.put("brown", R.string.profile_option_eye_brown);
        labelResIds.put("black", R.string.profile_option_eye_black);

        // Keys for the profile_option_hair strings; no maps to hair_no.
        labelResIds.put("blond", R.string.profile_option_hair_blonde);
        labelResIds.put("white", R.string.profile_option_hair_white);
        labelResIds.put("red", R.string.profile_option_hair_red);
        labelResIds.put("colored", R.string.profile_option_hair_colored);
        labelResIds.put("no", R.string.profile_option_hair_no);

        // Keys for the profile_option_education strings, where doctor maps to promotion.
        labelResIds.put("nodegree", R.string.profile_option_education_no_degree);
        labelResIds.put("lowest", R.string.profile_option_education_lowest);
        labelResIds.put("highschool", R.string.profile_option_education_highschool);
        labelResIds.put("alevel", R.string.profile_option_education_alevel);
        labelResIds.put("bachelor", R.string.profile_option_education_bachelor);
        labelResIds.put("diploma", R.string.profile_option_education_diploma);
        labelResIds.put("doctor", R.string.profile_option_education_promotion);

        // Keys for the profile_option_habits strings. The keys name frequencies while the resource
        // names differ, for example monthly maps to few_a_year and often to few_a_week.
        labelResIds.put("never", R.string.profile_option_habits_never);
        labelResIds.put("incompany", R.string.profile_option_habits_not_alone);
        labelResIds.put("monthly", R.string.profile_option_habits_few_a_year);
        labelResIds.put("weekly", R.string.profile_option_habits_one_a_week);
        labelResIds.put("often", R.string.profile_option_habits_few_a_week);
        labelResIds.put("daily", R.string.profile_option_habits_daily);

        // Keys for diet strings; vegetarian maps to profile_option_vegetarian, and bio replaces
        // the style id put earlier with diet_bio.
        labelResIds.put("everything", R.string.profile_option_diet_all);
        labelResIds.put("vegetarian", R.string.profile_option_vegetarian);
        labelResIds.put("vegan", R.string.profile_option_diet_vegan);
        labelResIds.put("bio", R.string.profile_option_diet_bio);
        labelResIds.put("slowfood", R.string.profile_option_diet_slow_food);

        // Keys for the profile_option_secret strings; undies maps to slip, boxers to shorts and
        // strings to string.
        labelResIds.put("lace", R.string.profile_option_secret_lace);
        labelResIds.put("silk", R.string.profile_option_secret_silk);
        labelResIds.put("stockings", R.string.profile_option_secret_stockings);
        labelResIds.put("straps", R.string.profile_option_secret_straps);
        labelResIds.put("strings", R.string.profile_option_secret_string);
        labelResIds.put("leather", R.string.profile_option_secret_leather);
        labelResIds.put("undies", R.string.profile_option_secret_slip);
        labelResIds.put("hellokitty", R.string.profile_option_secret_hello_kitty);
        labelResIds.put("boxers", R.string.profile_option_secret_shorts);
        labelResIds.put("corsage", R.string.profile_option_secret_corsage);
        labelResIds.put("negligee", R.string.profile_option_secret_neglige);
        labelResIds.put("naked", R.string.profile_option_secret_naked);
        labelResIds.put("secret", R.string.profile_option_secret_secret);

        // More profile_option_secret keys whose names differ from their resources, such as youth
        // to boy and teacher to experienced.
        labelResIds.put("youth", R.string.profile_option_secret_boy);
        labelResIds.put("basics", R.string.profile_option_secret_basics);
        labelResIds.put("teacher", R.string.profile_option_secret_experienced);
        labelResIds.put("gentleman", R.string.profile_option_secret_gentleman);

        // Remaining profile_option_secret keys, each named like its resource.
        labelResIds.put("candles", R.string.profile_option_secret_candles);
        labelResIds.put("massages", R.string.profile_option_secret_massages);
        labelResIds.put("scratch", R.string.profile_option_secret_scratch);
        labelResIds.put("neckkiss", R.string.profile_option_secret_neckkiss);
        labelResIds.put("beingwatched", R.string.profile_option_secret_beingwatched);
        labelResIds.put("eloquent", R.string.profile_option_secret_eloquent);
        labelResIds.put("icecream", R.string.profile_option_secret_icecream);
        labelResIds.put("blindfolds", R.string.profile_option_secret_blindfolds);
        labelResIds.put("tied", R.string.profile_option_secret_tied);
        labelResIds.put("toys", R.string.profile_option_secret_toys);
        labelResIds.put("threesome", R.string.profile_option_secret_threesome);
        labelResIds.put("striptease", R.string.profile_option_secret_striptease);
        labelResIds.put("roleplay", R.string.profile_option_secret_roleplay);

    }

    /**
     * Returns the localized text when the key is in labelResIds and the key itself otherwise;
     * wantedLabelResIds is not consulted. Example: car gives the text of profile_option_ride_car,
     * while an unknown key such as xyz comes back as xyz. A null key has no entry, so null is
     * returned.
     */
    public static String getLabel(Context context, String backendLabel) {
        return labelResIds.containsKey(backendLabel)
                ? context.getString(labelResIds.get(backendLabel))
                : backendLabel;
    }

    public static String getLabelWithFallback(Context context, String backendLabel) {
        // labelResIds is checked first, so a key present in both maps gets its labelResIds text;
        // the wanted map serves only keys missing from the first.
        if (labelResIds.containsKey(backendLabel)) {
            backendLabel = context.getString(labelResIds.get(backendLabel));
        } else if (wantedLabelResIds.containsKey(backendLabel)) {
            backendLabel = context.getString(wantedLabelResIds.get(backendLabel));
        }
        // The parameter is reused for the result, so an unmatched key, null included, is returned
        // unchanged.
        return backendLabel;
    }

    /**
     * Builds a new list of the same size and order as the input, each entry translated through
     * getLabelWithFallback. A null or empty input gives an empty list rather than null, so callers
     * can iterate the result directly.
     */
    public static List<String> getLabels(Context context, List<String> backendLabels) {
        List<String> labels = new ArrayList<String>();
        if (backendLabels != null && !backendLabels.isEmpty()) {
            for (String label : backendLabels) {
                labels.add(getLabelWithFallback(context, label));
            }
        }
        return labels;
    }

}
