// Stand-in for the app's backend: drawer counters, credit balance, achievements, coupons, credit spending, boosting and dialogs.
package de.sybelor.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import static de.sybelor.stub.backend.Call.map;
import static de.sybelor.stub.backend.Call.result;
import static de.sybelor.stub.backend.Call.with;

class CreditsApi {
    private static final String SPEND = "POST secure/credits/spend/";
    private final Store s;

    CreditsApi(Store s, Map<String, BackendServer.Route> r) {
        this.s = s;
        r.put("GET secure/drawer", this::drawer);
        r.put("GET secure/credits/balance", c -> c.ok(with(result(), "balance", s.balance(c.me()))));
        r.put("GET secure/credits/achievements/daily", c -> {
            Set<String> done = new LinkedHashSet<String>();
            for (Store.Tx t : s.txs) {
                if (t.user == c.me().id && Store.today(t.at)) {
                    done.add(t.type);
                }
            }
            c.ok(with(result(), "achievements", done));
        });
        r.put("POST secure/coupon/redeem", this::coupon);
        r.put(SPEND + "conversation", c -> unlock(c, "UNLOCK_CONVERSATION", "CONVERSATION"));
        r.put(SPEND + "pictures/one", c -> unlock(c, "UNLOCK_PICTURES_ONE_USER", "PICTURES"));
        r.put(SPEND + "readstate/one", c -> unlock(c, "UNLOCK_READSTATE_ONE_USER", "READSTATE"));
        r.put(SPEND + "visitor", c -> unlock(c, "DISCOVER_VISITOR", "VISITOR"));
        r.put(SPEND + "liker", c -> unlock(c, "DISCOVER_LIKER", "LIKER"));
        for (String[] b : new String[][] {{"pictures/all", "UNLOCK_PICTURES_ALL_USERS"}, {"readstate/all", "UNLOCK_READSTATE_ALL_USERS"},
                {"searchboosting", "SEARCH_BOOSTING"}, {"shopornotboosting", "SHOPORNOT_BOOSTING"}}) {
            r.put(SPEND + b[0], c -> {
                String error = s.buyBenefit(c.me(), b[1]);
                c.ok(with(result(error), "newCreditCount", s.balance(c.user), "boostingValidUntil", s.boostingValidUntil(c.user, b[1])));
            });
        }
        r.put(SPEND + "undo", this::undo);
        r.put("POST secure/dialog/open", c -> {
            s.dialogs.put(c.me().id + ":" + c.num("dialogId", 0), Store.now());
            c.ok(result());
        });
        r.put("POST secure/dialog/close", c -> c.ok(result()));
        r.put("POST secure/dialog/action", this::action);
        r.put("POST secure/dialog/autounlock/cancel", c -> {
            s.autoUnlock.removeIf(k -> k.startsWith(c.me().id + ":"));
            c.ok(result());
        });
    }

    /**
     * Badges: open contact requests (women) or cart entries not yet seen (men), unread visitors and likes, conversations
     * with unread messages; the abo type and the balance.
     */
    private void drawer(Call c) throws IOException {
        Store.User me = c.me();
        int cart = 0, visitors = 0, likes = 0, messages = 0;
        for (Store.Contact k : s.contacts.values()) {
            Store.User o = s.users.get(k.a == me.id ? k.b : k.a);
            if ((k.a == me.id || k.b == me.id) && s.visible(me, o)) {
                cart += Store.male(me) ? s.accepted(me, o) && !k.seen.contains(me.id) ? 1 : 0 : s.pendingFrom(me, o) ? 1 : 0;
            }
        }
        for (Store.Visit v : s.visits.values()) {
            visitors += v.visited == me.id && !v.read && s.visible(me, s.users.get(v.visitor)) ? 1 : 0;
        }
        for (Store.Like l : s.likes) {
            likes += l.owner == me.id && !l.read && s.visible(me, s.users.get(l.liker)) ? 1 : 0;
        }
        for (Store.User o : ConversationApi.partners(s, me)) {
            messages += s.thread(me, o).stream().anyMatch(m -> m.to == me.id && m.readAt == 0) ? 1 : 0;
        }
        c.ok(map("success", true, "shoppingCartCounter", cart, "visitorCount", visitors, "pictureLikeCount", likes, "messageCounter", messages,
                "aboType", s.premium(me) ? "PREMIUM" : "BASIC", "creditsCounter", s.balance(me), "userId", me.id));
    }

    /** A coupon credits its amount once per user, up to its maximum number of uses. */
    private void coupon(Call c) throws IOException {
        Store.User me = c.me();
        String code = c.p("code");
        JsonObject coupon = null;
        for (JsonElement e : s.data.getAsJsonArray("coupons")) {
            coupon = e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(String.valueOf(code).trim()) ? e.getAsJsonObject() : coupon;
        }
        int uses = 0;
        boolean mine = false;
        for (Store.Tx t : s.txs) {
            if (t.type.equals("COUPON") && coupon != null && coupon.get("code").getAsString().equals(t.ref)) {
                uses++;
                mine |= t.user == me.id;
            }
        }
        String error = coupon == null ? "coupon.invalid" : mine ? "coupon.already.used" : uses >= coupon.get("maxUses").getAsInt() ? "coupon.used.up" : null;
        if (error == null) {
            s.tx(me, "COUPON", coupon.get("credits").getAsInt(), coupon.get("code").getAsString());
        }
        c.ok(with(result(error), "freeCredits", error == null ? coupon.get("credits").getAsInt() : 0, "newCreditCount", s.balance(me),
                "boostingState", s.boostingState(me, "SHOPORNOT_BOOSTING")));
    }

    /** Pays once for one partner: conversation, pictures, read state, or a visitors or likers entry (optionally turning on auto-unlock). */
    private void unlock(Call c, String type, String kind) throws IOException {
        Store.User me = c.me(), o = c.partner();
        String error = o == null ? "invalid.partnerUuid" : s.unlocked(kind, me, o) ? null : s.spend(me, type);
        if (error == null) {
            s.unlock(kind, me, o);
        }
        if ("true".equals(c.p("activateAutoUnlock"))) {
            s.autoUnlock.add(me.id + ":" + kind);
        }
        Map<String, Object> r = with(result(error), "newCreditCount", s.balance(me));
        c.ok(kind.equals("VISITOR") || kind.equals("LIKER") ? with(r, "allUsersUnlockable", MatchApi.allUnlockable(s, me, kind)) : r);
    }

    private void undo(Call c) throws IOException {
        Store.User me = c.me(), o = c.partner();
        Store.Rating last = s.lastRating(me);
        String error = o == null || last == null || last.rated != o.id ? "undo.not.possible" : s.spend(me, "SHOP_OR_NOT_UNDO");
        if (error == null) {
            s.undo(last);
        }
        c.ok(with(result(error), "newCreditCount", s.balance(me)));
    }

    /**
     * Action 1 buys the boost of a boosting dialog, or earns the store-rating credits of the review dialog once (with a
     * rating as its value; a feedback text earns none). Every
     * action, with its value (a rating or a feedback text), is logged as an event.
     */
    private void action(Call c) throws IOException {
        Store.User me = c.me();
        int id = c.num("dialogId", 0);
        s.log("dialog-action", me, c.params);
        String error = null;
        if ("1".equals(c.p("actionId")) && (id == 15 || id == 16 || id == 20 || id == 21)) {
            error = s.buyBenefit(me, id < 20 ? "SHOPORNOT_BOOSTING" : "SEARCH_BOOSTING");
        } else if ("1".equals(c.p("actionId")) && id == 14 && String.valueOf(c.p("value")).matches("[0-9.]+") && !s.received(me, "RATING_GOOGLE_PLAY_STORE", false)) {
            s.tx(me, "RATING_GOOGLE_PLAY_STORE", s.amount("RATING_GOOGLE_PLAY_STORE"), null);
        }
        c.ok(result(error));
    }
}
