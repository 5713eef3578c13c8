// Stand-in for the app's backend: shop-or-not and contact-pending cards with ratings and undo, visitors and likers, the shopping cart.
package de.sybelor.stub.backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static de.sybelor.stub.backend.Call.list;
import static de.sybelor.stub.backend.Call.map;
import static de.sybelor.stub.backend.Call.result;
import static de.sybelor.stub.backend.Call.with;

class MatchApi {
    private final Store s;

    MatchApi(Store s, Map<String, BackendServer.Route> r) {
        this.s = s;
        r.put("GET secure/shopornot/next", c -> cards(c, "SHOPORNOT"));
        r.put("GET secure/shopornot/rating", c -> cards(c, "SHOPORNOT"));
        r.put("GET secure/contactpending/next", c -> cards(c, "CONTACTPENDING"));
        r.put("GET secure/contactpending/rating", c -> cards(c, "CONTACTPENDING"));
        r.put("POST secure/shopornot/undo", this::undo);
        r.put("GET secure/visitors", c -> panel(c, "VISITOR"));
        r.put("GET secure/likers", c -> panel(c, "LIKER"));
        r.put("POST secure/visitors/read", c -> markRead(c, "VISITOR"));
        r.put("POST secure/likers/read", c -> markRead(c, "LIKER"));
        r.put("GET secure/shoppingcart", this::cart);
        r.put("DELETE secure/shoppingcart", c -> {
            Store.User me = c.me(), o = c.partner();
            boolean found = o != null && s.contacts.remove(Store.pair(me, o)) != null;
            if (found) {
                s.message(me, o, "CONTACTREMOVED", null);
            }
            c.ok(result(found ? null : "contact.not.found"));
        });
    }

    /**
     * Next cards, after rating ratedUserUuid when given. Shop-or-not: people of the other gender not yet rated and not in
     * contact, boosted first, then newest. Contact-pending: the men whose request to me is open.
     */
    private void cards(Call c, String context) throws IOException {
        Store.User me = c.me(), rated = s.byUuid(c.p("ratedUserUuid"));
        String achievement = s.match(me, rated) ? rate(me, rated, "1".equals(c.p("rating")), context) : null;
        Set<String> filter = new HashSet<String>(Arrays.asList(String.valueOf(c.p("filterUuids")).split(",")));
        List<Store.User> found = new ArrayList<Store.User>();
        int open = 0;
        for (Store.User o : s.users.values()) {
            boolean fits = s.match(me, o) && (context.equals("SHOPORNOT") ? !rated(me, o) && s.contact(me, o) == null : s.pendingFrom(me, o));
            open += fits ? 1 : 0;
            if (fits && !filter.contains(o.uuid)) {
                found.add(o);
            }
        }
        found.sort(Comparator.comparing((Store.User o) -> !s.active(o, "SHOPORNOT_BOOSTING")).thenComparing(o -> -o.createdAt));
        List<Object> profiles = list();
        for (Store.User o : found.subList(0, Math.min(found.size(), c.num("resultCount", 10)))) {
            profiles.add(s.profile(me, o));
        }
        // One dialog at a time: the premium offer to men without premium, the app rating to members who have rated
        // enough profiles and not the app yet, else the boosting offer (each at most once a day).
        int threshold = s.data.getAsJsonObject("config").get("dialogProfilesRatedThreshold").getAsInt();
        int dialog = Store.male(me) ? 15 : 16;
        boolean offer = context.equals("SHOPORNOT") && !s.active(me, "SHOPORNOT_BOOSTING") && !s.shownToday(me, dialog);
        Integer other = !context.equals("SHOPORNOT") ? null : Store.male(me) && !s.premium(me) && !s.shownToday(me, 18) ? Integer.valueOf(18)
                : !s.received(me, "RATING_GOOGLE_PLAY_STORE", false) && ratedCount(me) >= threshold && !s.shownToday(me, 14) ? Integer.valueOf(14) : null;
        offer &= other == null;
        c.ok(with(result(), "profiles", profiles, "totalCount", open, "boostingState", s.boostingState(me, "SHOPORNOT_BOOSTING"),
                "boostingValidUntil", s.boostingValidUntil(me, "SHOPORNOT_BOOSTING"), "dialogId", offer ? Integer.valueOf(dialog) : other,
                "dialogProfilesRatedThreshold", offer ? s.data.getAsJsonObject("config").get("dialogProfilesRatedThreshold") : null, "achievement", achievement));
    }

    private int ratedCount(Store.User me) {
        int n = 0;
        for (Store.Rating r : s.ratings) {
            n += r.rater == me.id && !r.undone ? 1 : 0;
        }
        return n;
    }

    private boolean rated(Store.User me, Store.User o) {
        for (Store.Rating r : s.ratings) {
            if (r.rater == me.id && r.rated == o.id && !r.undone) {
                return true;
            }
        }
        return false;
    }

    /** Returns the achievement the rating earned: DAILY_DCA for a woman's second cart pick today, DAILY_EMPTY_CPB for an emptied box. */
    private String rate(Store.User me, Store.User o, boolean up, String context) {
        if (context.equals("SHOPORNOT") ? rated(me, o) : !s.pendingFrom(me, o)) {
            return null;
        }
        if (context.equals("CONTACTPENDING")) {
            if (up) {
                s.contactUp(me, o);
            } else {
                s.contact(me, o).state = "DENIED";
            }
            for (Store.User other : s.users.values()) {
                if (s.match(me, other) && s.pendingFrom(me, other)) {
                    return null;
                }
            }
            return s.daily(me, "DAILY_EMPTY_CPB");
        }
        Store.Rating r = new Store.Rating();
        r.rater = me.id;
        r.rated = o.id;
        s.ratings.add(r);
        if (!up) {
            return null;
        }
        r.message = s.contactUp(me, o);
        r.contact = s.contact(me, o);
        int picks = 0;
        for (Store.Message m : s.messages) {
            picks += m.from == me.id && m.type.equals("DIRECTCONTACT") && Store.today(m.at) ? 1 : 0;
        }
        return picks >= 2 ? s.daily(me, "DAILY_DCA") : null;
    }

    /** The direct undo of premium users; others pay through secure/credits/spend/undo. */
    private void undo(Call c) throws IOException {
        Store.User me = c.me(), o = c.partner();
        Store.Rating last = s.lastRating(me);
        String error = !s.premium(me) ? "user.not.premium" : o == null || last == null || last.rated != o.id ? "undo.not.possible" : null;
        if (error == null) {
            s.undo(last);
        }
        c.ok(result(error));
    }

    /** Visitors or likers of me, newest first; locked entries are unlocked on the way while auto-unlock is on and credits last. */
    private void panel(Call c, String kind) throws IOException {
        Store.User me = c.me();
        boolean auto = s.autoUnlock.contains(me.id + ":" + kind);
        List<Object> items = list();
        for (Store.User o : c.page(others(s, me, kind), 10)) {
            if (auto && s.locked(kind, me, o) && s.spend(me, kind.equals("VISITOR") ? "DISCOVER_VISITOR" : "DISCOVER_LIKER") == null) {
                s.unlock(kind, me, o);
            }
            items.add(entry(me, o, kind));
        }
        c.ok(with(result(), "allUsersUnlockable", allUnlockable(s, me, kind), "autoUnlockActive", auto, "offset", c.num("offset", 0), "list", items));
    }

    static List<Store.User> others(Store s, Store.User me, String kind) {
        List<Store.User> l = new ArrayList<Store.User>();
        if (kind.equals("VISITOR")) {
            List<Store.Visit> v = new ArrayList<Store.Visit>(s.visits.values());
            v.sort(Comparator.comparing((Store.Visit x) -> -x.at));
            for (Store.Visit x : v) {
                if (x.visited == me.id && s.visible(me, s.users.get(x.visitor))) {
                    l.add(s.users.get(x.visitor));
                }
            }
        } else {
            for (int i = s.likes.size() - 1; i >= 0; i--) {
                Store.User o = s.users.get(s.likes.get(i).liker);
                if (s.likes.get(i).owner == me.id && s.visible(me, o) && !l.contains(o)) {
                    l.add(o);
                }
            }
        }
        return l;
    }

    /** Whether any entry of the list is still locked for me. */
    static boolean allUnlockable(Store s, Store.User me, String kind) {
        for (Store.User o : others(s, me, kind)) {
            if (s.locked(kind, me, o)) {
                return true;
            }
        }
        return false;
    }

    /** A Visitor or Liker item; a locked one shows the blurred picture. */
    private Map<String, Object> entry(Store.User me, Store.User o, String kind) {
        boolean locked = s.locked(kind, me, o), read = true;
        Map<String, Object> m = s.panel(me, o, "THUMBNAIL");
        if (locked) {
            m.put("pictureUrl", s.url(o.main == null ? "nobody" : o.main, "BLURRED"));
        }
        List<Object> liked = list();
        for (int i = s.likes.size() - 1; i >= 0; i--) {
            Store.Like l = s.likes.get(i);
            if (l.liker == o.id && l.owner == me.id) {
                liked.add(map("objectContent", l.picture == null ? s.text(me, me, "datingIdea") : null,
                        "likedPictureUrl", l.picture == null ? null : s.url(l.picture, "THUMBNAIL")));
                read &= l.read;
            }
        }
        if (kind.equals("VISITOR")) {
            read = s.visits.get(o.id + ":" + me.id).read;
        } else {
            m.put("likedObjects", liked);
        }
        return with(m, "userUnlockable", locked, "conversationExists", !s.thread(me, o).isEmpty(), "inContact", s.contact(me, o) != null,
                "read", read);
    }

    private void markRead(Call c, String kind) throws IOException {
        Store.User me = c.me(), o = c.partner();
        if (o != null && kind.equals("VISITOR") && s.visits.containsKey(o.id + ":" + me.id)) {
            s.visits.get(o.id + ":" + me.id).read = true;
        }
        for (Store.Like l : s.likes) {
            if (o != null && kind.equals("LIKER") && l.liker == o.id && l.owner == me.id) {
                l.read = true;
            }
        }
        c.ok(result(o == null ? "invalid.partnerUuid" : null));
    }

    /** The people in contact with me (accepted or allowed), newest first; listing them marks them seen. */
    private void cart(Call c) throws IOException {
        Store.User me = c.me();
        List<Store.Contact> cart = new ArrayList<Store.Contact>();
        for (Store.Contact k : s.contacts.values()) {
            Store.User o = s.users.get(k.a == me.id ? k.b : k.a);
            if ((k.a == me.id || k.b == me.id) && s.accepted(me, o) && s.visible(me, o)) {
                cart.add(k);
            }
        }
        cart.sort(Comparator.comparing((Store.Contact k) -> -k.at));
        List<Object> items = list();
        for (Store.Contact k : c.page(cart, 10)) {
            k.seen.add(me.id);
            items.add(s.panel(me, s.users.get(k.a == me.id ? k.b : k.a), c.p("format", "MEDIUM")));
        }
        c.ok(with(result(), "offset", c.num("offset", 0), "list", items));
    }
}
