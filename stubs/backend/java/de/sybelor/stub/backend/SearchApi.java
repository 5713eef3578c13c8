// Stand-in for the app's backend: search by stored parameters, nearby and newest, and the search boosting state.
package de.sybelor.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static de.sybelor.stub.backend.Call.list;
import static de.sybelor.stub.backend.Call.map;
import static de.sybelor.stub.backend.Call.result;
import static de.sybelor.stub.backend.Call.with;

class SearchApi {
    private final Store s;

    SearchApi(Store s, Map<String, BackendServer.Route> r) {
        this.s = s;
        r.put("GET secure/search", c -> search(c, "DEFAULT"));
        r.put("GET secure/search/area", c -> search(c, "LOCAL"));
        r.put("GET secure/search/newest", c -> search(c, "NEW"));
        r.put("GET secure/search/parameters", c -> c.ok(with(result(), "searchProfile", parameters(c.me()))));
        r.put("POST secure/search/parameters", c -> {
            c.me().search = c.json;
            c.ok(result(c.json == null ? "searchProfile.invalid" : null));
        });
        r.put("GET secure/search/boosting", c -> c.ok(with(result(), "boostingState", s.boostingState(c.me(), "SEARCH_BOOSTING"),
                "boostingValidUntil", s.boostingValidUntil(c.user, "SEARCH_BOOSTING"))));
    }

    /** The saved parameters as posted, or a default around the user: age +-5, own city, 50 km. */
    private JsonObject parameters(Store.User me) {
        if (me.search != null) {
            return me.search;
        }
        JsonObject city = s.city(me.cityId);
        return Call.GSON.toJsonTree(map("bodytype", list(), "ageFrom", Math.max(18, s.age(me) - 5), "ageTo", Math.min(99, s.age(me) + 5), "heightFrom", 120,
                "heightTo", 220, "education", list(), "smokinghabits", list(), "filterContacts", false, "wgs84Id", me.cityId,
                "countryId", city.get("countryId").getAsInt(), "zipCode", city.getAsJsonArray("zipCodes").get(0), "cityName", city.get("cityName"),
                "distance", 50)).getAsJsonObject();
    }

    /** A parameter; null when it is absent or null. */
    private static JsonElement get(JsonObject o, String key) {
        return o.get(key) == null || o.get(key).isJsonNull() ? null : o.get(key);
    }

    private static int num(JsonObject o, String key, int fallback) {
        JsonElement e = get(o, key);
        return e == null || e.getAsString().isEmpty() ? fallback : e.getAsInt();
    }

    private boolean matches(Store.User me, Store.User o, JsonObject p, int origin) {
        int age = s.age(o), height = s.height(o);
        boolean ok = age >= num(p, "ageFrom", 18) && age <= num(p, "ageTo", 99) && (height < 120 || height >= num(p, "heightFrom", 0) && height <= num(p, "heightTo", 999))
                && s.km(origin, o.cityId) <= num(p, "distance", Integer.MAX_VALUE)
                && !(get(p, "filterContacts") != null && get(p, "filterContacts").getAsBoolean() && s.contact(me, o) != null);
        for (String[] f : new String[][] {{"bodytype", "bodyType"}, {"education", "education"}, {"smokinghabits", "smokingHabits"}}) {
            JsonElement wanted = get(p, f[0]), value = o.profile.get(f[1]);
            ok &= wanted == null || !wanted.isJsonArray() || wanted.getAsJsonArray().size() == 0 || value != null && wanted.getAsJsonArray().contains(value);
        }
        return ok;
    }

    /**
     * DEFAULT: matches of the saved parameters, boosted first, then nearest; close misses follow as fallbacks while there are
     * few matches. LOCAL: everyone by distance from my city. NEW: everyone, newest first.
     */
    private void search(Call c, String mode) throws IOException {
        Store.User me = c.me();
        JsonObject p = parameters(me);
        int origin = mode.equals("DEFAULT") && s.city(num(p, "wgs84Id", 0)) != null ? num(p, "wgs84Id", 0) : me.cityId;
        List<Store.User> hits = new ArrayList<Store.User>(), misses = new ArrayList<Store.User>();
        for (Store.User o : s.users.values()) {
            if (s.match(me, o)) {
                (!mode.equals("DEFAULT") || matches(me, o, p, origin) ? hits : misses).add(o);
            }
        }
        Comparator<Store.User> order = Comparator.comparing((Store.User o) -> !s.active(o, "SEARCH_BOOSTING"));
        order = mode.equals("NEW") ? order.thenComparing(o -> -o.createdAt) : order.thenComparing(o -> s.km(origin, o.cityId));
        hits.sort(order);
        misses.sort(order);
        if (hits.size() >= 10) {
            misses.clear();
        }
        int offset = c.num("offset", 0), end = offset + c.num("resultCount", 10);
        List<Object> profiles = list(), fallbacks = list();
        for (int i = offset; i < Math.min(end, hits.size() + misses.size()); i++) {
            if (i < hits.size()) {
                profiles.add(s.panel(me, hits.get(i), c.p("format", "MEDIUM")));
            } else {
                fallbacks.add(s.panel(me, misses.get(i - hits.size()), c.p("format", "MEDIUM")));
            }
        }
        int dialog = Store.male(me) ? 20 : 21;
        boolean offer = mode.equals("DEFAULT") && offset == 0 && !s.active(me, "SEARCH_BOOSTING") && !s.shownToday(me, dialog);
        c.ok(with(result(), "profiles", profiles, "fallbacks", mode.equals("DEFAULT") ? fallbacks : null,
                "dialogSearchesPerformedThreshold", s.data.getAsJsonObject("config").get("dialogSearchesPerformedThreshold"), "dialogId", offer ? dialog : null));
    }
}
