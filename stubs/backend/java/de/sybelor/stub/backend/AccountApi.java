// Stand-in for the app's backend: configuration, onboarding, login and session, password reset, push, event log and the plain web pages.
package de.sybelor.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static de.sybelor.stub.backend.Call.list;
import static de.sybelor.stub.backend.Call.map;
import static de.sybelor.stub.backend.Call.result;
import static de.sybelor.stub.backend.Call.with;

/**
 * Registers the account handlers in the shared route map under "METHOD path" keys; each reads or
 * changes the shared Store and answers through the Call, and a refused login throws Call.Fail with
 * status 401. Login decodes Basic auth and accepts either an e-mail with its password or a
 * Facebook uid with any non-empty token, linking an unknown uid to the unlinked user named by the
 * email field. Register collects every validation error into one answer with success false; only
 * when there are none does it create the user, book ONBOARDING_FINISHED and start a session.
 */
class AccountApi {
    private final Store s;

    AccountApi(Store s, Map<String, BackendServer.Route> r) {
        this.s = s;
        r.put("GET config", this::config);
        r.put("GET secure/user/config", this::userConfig);
        r.put("POST login", this::login);
        r.put("POST register", this::register);
        r.put("POST logout", c -> {
            c.endSession();
            c.ok(result());
        });
        r.put("POST password/reset", this::passwordReset);
        r.put("GET onboarding/countries", c -> c.ok(with(result(), "countries", s.data.get("countries"))));
        r.put("GET onboarding/cities", this::cities);
        r.put("POST secure/push/register", c -> {
            c.me().pushToken = c.p("pushAuthToken");
            c.ok(result());
        });
        r.put("GET secure/push/settings", c -> c.ok(with(result(), "settings", map("messages", c.me().pushMessages, "systemMessages", c.user.pushSystem))));
        r.put("POST secure/push/settings", this::pushSettings);
        r.put("POST event/", this::event);
        r.put("POST secure/event/", this::event);
        r.put("GET /web/", c -> c.html(200, c.path.substring(5), ""));
    }

    /** The conversion-tracking URLs. */
    private void config(Call c) throws IOException {
        List<Object> urls = list();
        for (JsonElement e : s.data.getAsJsonObject("config").getAsJsonArray("trackingUrls")) {
            urls.add(s.base + e.getAsString());
        }
        c.ok(with(result(), "appDomainConfiguration", map("trackenUrls", urls)));
    }

    private void userConfig(Call c) throws IOException {
        JsonObject prices = new JsonObject();
        for (Map.Entry<String, JsonElement> e : s.data.getAsJsonObject("prices").entrySet()) {
            JsonObject detail = new JsonObject();
            detail.add("amount", e.getValue().getAsJsonObject().get("amount"));
            prices.add(e.getValue().getAsJsonObject().get("id").getAsString(), detail);
        }
        c.ok(with(result(), "creditBenefitValid", s.data.get("benefits"),
                "pricePackage", map("pricePackageContainerId", s.data.get("pricePackageContainerId"), "creditTransactionPrices", prices),
                "invitationUrl", s.base + "/invite/" + c.me().uuid,
                "freeConversationsPerDay", s.data.getAsJsonObject("config").get("freeConversationsPerDay")));
    }

    /**
     * Basic auth: "email:password", or "facebookUid:token" for a user linked to that uid; an unknown uid is linked to the
     * user named by the form field email.
     */
    private void login(Call c) throws IOException {
        String auth = c.ex.getRequestHeaders().getFirst("Authorization");
        String[] up = auth == null || !auth.startsWith("Basic ") ? new String[0]
                : new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
        Store.User u = null;
        if (up.length == 2 && up[0].contains("@")) {
            u = s.byEmail(up[0]);
            u = u != null && u.password.equals(up[1]) ? u : null;
        } else if (up.length == 2 && !up[0].isEmpty() && !up[1].isEmpty()) {
            u = s.byFacebook(up[0]);
            Store.User byEmail = c.p("email") == null ? null : s.byEmail(c.p("email"));
            if (u == null && byEmail != null && byEmail.fbUid == null) {
                u = byEmail;
                u.fbUid = up[0];
            }
        }
        if (u == null) {
            throw new Call.Fail(401, map("r", result("login.failed")));
        }
        c.startSession(u);
        c.ok(with(result(), "achievement", s.daily(u, "DAILY_LOGIN")));
    }

    private void register(Call c) throws IOException {
        List<Object> errors = list();
        String email = c.p("email"), gender = c.p("gender");
        if (email == null || !email.contains("@")) {
            errors.add("email.invalid");
        } else if (s.byEmail(email) != null) {
            errors.add("email.already.used");
        }
        for (String k : new String[] {"password", "nickname"}) {
            if (c.p(k) == null) {
                errors.add(k + ".invalid");
            }
        }
        if (!"m".equals(gender) && !"f".equals(gender)) {
            errors.add("gender.invalid");
        }
        if (!adult(c.p("birthday"))) {
            errors.add("birthday.invalid");
        }
        if (s.city(c.num("wgs84Id", 0)) == null) {
            errors.add("wgs84Id.invalid");
        }
        if (!errors.isEmpty()) {
            c.ok(map("success", false, "errors", errors));
            return;
        }
        Store.User u = s.addUser(email, c.p("password"), gender, c.p("nickname"), c.p("birthday"), c.num("height", 0), c.num("wgs84Id", 0));
        s.tx(u, "ONBOARDING_FINISHED", s.amount("ONBOARDING_FINISHED"), null);
        c.startSession(u);
        c.ok(result());
    }

    private static boolean adult(String birthday) {
        try {
            return !LocalDate.parse(birthday).plusYears(18).isAfter(LocalDate.now(Store.ZONE));
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Records a reset request for a known e-mail; the stand-in sends no mail. */
    private void passwordReset(Call c) throws IOException {
        Store.User u = c.p("email") == null ? null : s.byEmail(c.p("email"));
        if (u != null) {
            s.resets.add(u.email);
        }
        c.ok(result(u == null ? "email.not.found" : null));
    }

    private void cities(Call c) throws IOException {
        List<Object> found = list();
        String zip = c.p("zipCode");
        for (JsonElement e : s.data.getAsJsonArray("cities")) {
            JsonObject city = e.getAsJsonObject();
            boolean hit = false;
            for (JsonElement z : city.getAsJsonArray("zipCodes")) {
                hit |= zip != null && z.getAsString().startsWith(zip);
            }
            if (hit && city.get("countryId").getAsString().equals(c.p("countryId"))) {
                found.add(map("wgs84Id", city.get("wgs84Id"), "cityName", city.get("cityName")));
            }
        }
        c.ok(with(result(), "cities", found));
    }

    private void pushSettings(Call c) throws IOException {
        Store.User me = c.me();
        if (c.p("messages") != null) {
            me.pushMessages = Boolean.parseBoolean(c.p("messages"));
        }
        if (c.p("systemMessages") != null) {
            me.pushSystem = Boolean.parseBoolean(c.p("systemMessages"));
        }
        c.ok(result());
    }

    private void event(Call c) throws IOException {
        s.log(c.path.substring(c.path.lastIndexOf('/') + 1), c.user, c.params);
        c.ok(result());
    }
}
