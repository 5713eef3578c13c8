// Stand-in for the app's backend: the in-memory state, the reference data and the rules every answer is computed from.
package de.sybelor.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static de.sybelor.stub.backend.Call.list;
import static de.sybelor.stub.backend.Call.map;

class Store {
    static final ZoneId ZONE = ZoneId.of("Europe/Berlin");
    static final long MINUTE = 60000L;
    static final long DAY = 1440 * MINUTE;
    /** Edited free texts stay "in review" this long, then count as approved. */
    static final long APPROVAL = MINUTE;
    static final List<String> SINGLE = Arrays.asList("bodyType", "eyeColor", "hairColor", "education", "smokingHabits", "drinkingHabits", "eatingHabits");
    static final List<String> MALE_LISTS = Arrays.asList("social", "fashionStyle", "fashionExtras", "ethnicity", "talents", "entertainment", "mobility",
            "livingConditions", "livingExtras", "bath", "bed");
    static final List<String> FEMALE_LISTS = Arrays.asList("socialWanted", "fashionStyle", "fashionExtras", "ethnicity", "hiddenFashion", "wantedExperience",
            "stimulating");
    static final String[] TOP = {"Movie", "Book", "Series", "Music", "Location"};
    static final List<String> TEXTS = new ArrayList<String>(Arrays.asList("profession", "aboutMe", "rage", "datingIdea"));
    static final List<String> PROFILE_KEYS = new ArrayList<String>(SINGLE);
    /** Contact events as the sender and as the partner reads them. */
    static final Map<String, String[]> EVENT_TEXTS = Map.of(
            "CONTACTREQUEST", new String[] {"Du hast eine Kontaktanfrage geschickt.", "hat dir eine Kontaktanfrage geschickt."},
            "CONTACTACCEPT", new String[] {"Du hast die Kontaktanfrage angenommen.", "hat deine Kontaktanfrage angenommen."},
            "DIRECTCONTACT", new String[] {"Du hast ihn in den Warenkorb gelegt.", "hat dich in den Warenkorb gelegt."},
            "CONTACTREMOVED", new String[] {"Du hast den Kontakt beendet.", "hat den Kontakt beendet."});

    static {
        for (int i = 1; i <= 5; i++) {
            for (String t : TOP) {
                TEXTS.add("top" + i + t);
            }
        }
        PROFILE_KEYS.add("height");
        PROFILE_KEYS.addAll(MALE_LISTS);
        PROFILE_KEYS.addAll(FEMALE_LISTS);
        PROFILE_KEYS.addAll(TEXTS);
    }

    static class User {
        int id;
        String uuid, email, password, fbUid, gender, nickname, birthday, main;
        int cityId;
        long createdAt, lastSeen;
        JsonObject profile = new JsonObject();
        /** lower-case text key -> {time of the edit, value before it} */
        Map<String, Object[]> pending = new HashMap<String, Object[]>();
        JsonObject search;
        String pushToken;
        boolean pushMessages = true, pushSystem = true;
    }

    static class Picture {
        String key, state = "MAIN_PIC_APPROVED";
        int owner;
        BufferedImage image;
    }

    /** A like of a picture, or of the owner's dating idea when picture is null. */
    static class Like {
        int liker, owner;
        String picture;
        boolean read;
    }

    static class Visit {
        int visitor, visited;
        long at;
        boolean read;
    }

    /** A shop-or-not rating, with the contact and message a yes made. */
    static class Rating {
        int rater, rated;
        boolean undone;
        Contact contact;
        Message message;
    }

    static class Contact {
        int a, b, by;
        String state;
        long at;
        Set<Integer> seen = new HashSet<Integer>();
    }

    static class Message {
        int from, to;
        String type, body;
        long at, readAt;
    }

    static class Tx {
        int user, amount;
        String type, ref;
        long at;
    }

    static class Payment {
        String id, offer, state = "NEW";
        int user;
    }

    final JsonObject data;
    final String base;
    boolean acceptPayments;
    final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    final Map<String, Integer> sessions = new HashMap<String, Integer>();
    final Map<String, Picture> pictures = new LinkedHashMap<String, Picture>();
    final List<Like> likes = new ArrayList<Like>();
    final Map<String, Visit> visits = new LinkedHashMap<String, Visit>();
    final List<Rating> ratings = new ArrayList<Rating>();
    final Map<String, Contact> contacts = new LinkedHashMap<String, Contact>();
    final Set<String> blocks = new HashSet<String>();
    final Set<String> reports = new HashSet<String>();
    final List<Message> messages = new ArrayList<Message>();
    final Map<String, Long> hidden = new HashMap<String, Long>();
    /** kind:user:partner for CONVERSATION, PICTURES, READSTATE, VISITOR and LIKER */
    final Set<String> unlocks = new HashSet<String>();
    final List<long[]> freeUnlocks = new ArrayList<long[]>();
    final List<Tx> txs = new ArrayList<Tx>();
    final Map<String, Long> benefits = new HashMap<String, Long>();
    final Set<String> autoUnlock = new HashSet<String>();
    final Map<Integer, Long> premiumUntil = new HashMap<Integer, Long>();
    /** user:dialog -> when it was last opened */
    final Map<String, Long> dialogs = new HashMap<String, Long>();
    /** billing token -> user id */
    final Map<String, Integer> billingTokens = new HashMap<String, Integer>();
    final Map<String, Payment> payments = new HashMap<String, Payment>();
    final List<String> events = new ArrayList<String>();
    final List<String> resets = new ArrayList<String>();
    private long nextId = 1;

    Store(String base) throws IOException {
        this.base = base;
        data = JsonParser.parseReader(new InputStreamReader(Store.class.getResourceAsStream("/backend-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            User u = addUser(m.get("email").getAsString(), m.get("password").getAsString(), m.get("gender").getAsString(), m.get("nickname").getAsString(),
                    m.get("birthday").getAsString(), m.get("height").getAsInt(), m.get("cityId").getAsInt());
            u.createdAt = now() - m.get("registeredDaysAgo").getAsLong() * DAY;
            u.lastSeen = now() - m.get("lastSeenMinutesAgo").getAsLong() * MINUTE;
            for (Map.Entry<String, JsonElement> f : m.getAsJsonObject("profile").entrySet()) {
                u.profile.add(f.getKey(), f.getValue());
            }
            for (JsonElement c : m.getAsJsonArray("pictures")) {
                addPicture(u, solid(Color.decode(c.getAsString())));
            }
        }
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static LocalDate day(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZONE).toLocalDate();
    }

    static boolean today(long ms) {
        return day(ms).equals(day(now()));
    }

    /**
     * The one encoding of java.util.Date fields: ISO-8601 in UTC, whole seconds.
     */
    static String date(long ms) {
        return Instant.ofEpochMilli(ms).truncatedTo(ChronoUnit.SECONDS).toString();
    }

    User addUser(String email, String password, String gender, String nickname, String birthday, int height, int cityId) {
        User u = new User();
        u.id = users.size() + 1;
        u.uuid = UUID.nameUUIDFromBytes(email.toLowerCase().getBytes(StandardCharsets.UTF_8)).toString();
        u.email = email;
        u.password = password;
        u.gender = gender;
        u.nickname = nickname;
        u.birthday = birthday;
        u.cityId = cityId;
        u.createdAt = u.lastSeen = now();
        u.profile.addProperty("height", height);
        users.put(u.id, u);
        return u;
    }

    User byUuid(String uuid) {
        for (User u : users.values()) {
            if (u.uuid.equals(uuid)) {
                return u;
            }
        }
        return null;
    }

    User byEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    User byFacebook(String uid) {
        for (User u : users.values()) {
            if (uid.equals(u.fbUid)) {
                return u;
            }
        }
        return null;
    }

    JsonObject city(int id) {
        for (JsonElement e : data.getAsJsonArray("cities")) {
            if (e.getAsJsonObject().get("wgs84Id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    int km(int cityA, int cityB) {
        JsonObject a = city(cityA), b = city(cityB);
        double la1 = Math.toRadians(a.get("lat").getAsDouble()), la2 = Math.toRadians(b.get("lat").getAsDouble());
        double dLa = la2 - la1, dLo = Math.toRadians(b.get("lon").getAsDouble() - a.get("lon").getAsDouble());
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return (int) Math.round(2 * 6371 * Math.asin(Math.sqrt(h)));
    }

    int age(User u) {
        return Period.between(LocalDate.parse(u.birthday), LocalDate.now(ZONE)).getYears();
    }

    int height(User u) {
        return u.profile.get("height").getAsInt();
    }

    boolean online(User u) {
        return now() - u.lastSeen < 5 * MINUTE;
    }

    static boolean male(User u) {
        return u.gender.equals("m");
    }

    static String gender(User u) {
        return male(u) ? "MALE" : "FEMALE";
    }

    boolean premium(User u) {
        Long until = premiumUntil.get(u.id);
        return until != null && until > now();
    }

    /** Who has to pay for conversations, pictures, visitors, likers and read states. */
    boolean mustPay(User u) {
        return male(u) && !premium(u);
    }

    // credits

    int amount(String type) {
        return data.getAsJsonObject("prices").getAsJsonObject(type).get("amount").getAsInt();
    }

    void tx(User u, String type, int amount, String ref) {
        Tx t = new Tx();
        t.user = u.id;
        t.type = type;
        t.amount = amount;
        t.ref = ref;
        t.at = now();
        txs.add(t);
    }

    int balance(User u) {
        int b = 0;
        for (Tx t : txs) {
            if (t.user == u.id) {
                b += t.amount;
            }
        }
        return b;
    }

    boolean received(User u, String type, boolean onlyToday) {
        for (Tx t : txs) {
            if (t.user == u.id && t.type.equals(type) && (!onlyToday || today(t.at))) {
                return true;
            }
        }
        return false;
    }

    /** Grants a once-a-day earning; returns its type when granted now. */
    String daily(User u, String type) {
        if (received(u, type, true)) {
            return null;
        }
        tx(u, type, amount(type), null);
        return type;
    }

    /** Charges the price of type; returns the error key when the balance is too low. */
    String spend(User u, String type) {
        int price = Math.abs(amount(type));
        if (balance(u) < price) {
            return "user.has.not.enough.credits";
        }
        tx(u, type, -price, null);
        return null;
    }

    long until(User u, String benefit) {
        Long t = benefits.get(u.id + ":" + benefit);
        return t == null ? 0 : t;
    }

    boolean active(User u, String benefit) {
        return until(u, benefit) > now();
    }

    String boostingState(User u, String benefit) {
        return active(u, benefit) ? "ACTIVE" : "INACTIVE";
    }

    String boostingValidUntil(User u, String benefit) {
        return active(u, benefit) ? date(until(u, benefit)) : null;
    }

    /** Buys a benefit for its configured minutes; returns the error key when it is not possible. */
    String buyBenefit(User u, String benefit) {
        String error = active(u, benefit) ? "credits.type.already.received" : spend(u, benefit);
        if (error == null) {
            benefits.put(u.id + ":" + benefit, now() + data.getAsJsonObject("benefits").get(benefit).getAsLong() * MINUTE);
        }
        return error;
    }

    boolean unlocked(String kind, User u, User other) {
        return unlocks.contains(kind + ":" + u.id + ":" + other.id);
    }

    void unlock(String kind, User u, User other) {
        unlocks.add(kind + ":" + u.id + ":" + other.id);
    }

    /** Whether u still has to pay to see or use this kind of thing of other. */
    boolean locked(String kind, User u, User other) {
        return mustPay(u) && !unlocked(kind, u, other);
    }

    boolean conversationUnlocked(User u, User other) {
        return !locked("CONVERSATION", u, other);
    }

    int freeConversations(User u) {
        if (!mustPay(u)) {
            return 0;
        }
        int used = 0;
        for (long[] f : freeUnlocks) {
            if (f[0] == u.id && today(f[1])) {
                used++;
            }
        }
        return Math.max(0, data.getAsJsonObject("config").get("freeConversationsPerDay").getAsInt() - used);
    }

    boolean shownToday(User u, int dialogId) {
        Long t = dialogs.get(u.id + ":" + dialogId);
        return t != null && today(t);
    }

    /** Log events and dialog actions go to a ring buffer of the last 200: "<event> <user uuid or -> {<params>}". */
    void log(String name, User u, Map<String, String> params) {
        events.add(name + " " + (u == null ? "-" : u.uuid) + " " + new TreeMap<String, String>(params));
        if (events.size() > 200) {
            events.remove(0);
        }
    }

    // contacts, blocks, messages

    static String pair(User a, User b) {
        return Math.min(a.id, b.id) + ":" + Math.max(a.id, b.id);
    }

    Contact contact(User a, User b) {
        return contacts.get(pair(a, b));
    }

    boolean accepted(User a, User b) {
        Contact c = contact(a, b);
        return c != null && (c.state.equals("ACCEPTED") || c.state.equals("DIRECTCONTACTALLOWANCE"));
    }

    /** The ContactState enum value: DIRECTCONTACTALLOWANCE reads as ACCEPTED. */
    String contactState(User a, User b) {
        Contact c = contact(a, b);
        return c == null ? null : c.state.startsWith("DIRECT") ? "ACCEPTED" : c.state;
    }

    boolean pendingFrom(User me, User other) {
        Contact c = contact(me, other);
        return c != null && c.state.equals("PENDING") && c.by == other.id;
    }

    boolean blocked(User a, User b) {
        return blocks.contains(a.id + ":" + b.id) || blocks.contains(b.id + ":" + a.id);
    }

    boolean visible(User me, User other) {
        return other != null && other != me && !blocked(me, other);
    }

    /** Someone me may meet: visible and of the other gender. */
    boolean match(User me, User other) {
        return visible(me, other) && !other.gender.equals(me.gender);
    }

    /** Why me may not see other's profile or conversation, null if me may. */
    String refusal(User me, User other) {
        return blocked(me, other) ? "user.blocked" : other.gender.equals(me.gender) ? "invalid.gender.match" : null;
    }

    Message message(User from, User to, String type, String body) {
        Message m = new Message();
        m.from = from.id;
        m.to = to.id;
        m.type = type;
        m.body = body;
        m.at = now();
        messages.add(m);
        return m;
    }

    /** The messages between two users, oldest first. */
    List<Message> thread(User a, User b) {
        List<Message> t = new ArrayList<Message>();
        for (Message m : messages) {
            if (m.from == a.id && m.to == b.id || m.from == b.id && m.to == a.id) {
                t.add(m);
            }
        }
        return t;
    }

    String text(Message m, User reader) {
        return m.type.equals("STANDARD") ? m.body : EVENT_TEXTS.get(m.type)[m.from == reader.id ? 0 : 1];
    }

    /**
     * A yes to other: a man asks for contact (PENDING); a woman accepts his request or allows direct contact.
     * Returns the contact message it wrote, null if nothing changed.
     */
    Message contactUp(User me, User other) {
        Contact c = contact(me, other);
        if (male(me) || c != null && !c.state.equals("DENIED")) {
            if (c == null) {
                newContact(me, other, "PENDING");
                return message(me, other, "CONTACTREQUEST", null);
            }
            if (!male(me) && c.state.equals("PENDING")) {
                c.state = "ACCEPTED";
                c.at = now();
                return message(me, other, "CONTACTACCEPT", null);
            }
            return null;
        }
        newContact(me, other, "DIRECTCONTACTALLOWANCE");
        return message(me, other, "DIRECTCONTACT", null);
    }

    private void newContact(User me, User other, String state) {
        Contact c = new Contact();
        c.a = me.id;
        c.b = other.id;
        c.by = me.id;
        c.state = state;
        c.at = now();
        contacts.put(pair(me, other), c);
    }

    Rating lastRating(User me) {
        Rating last = null;
        for (Rating r : ratings) {
            if (r.rater == me.id && !r.undone) {
                last = r;
            }
        }
        return last;
    }

    /** Takes back a shop-or-not rating together with the contact and message it made. */
    void undo(Rating r) {
        r.undone = true;
        if (r.contact != null && contacts.get(pair(users.get(r.rater), users.get(r.rated))) == r.contact) {
            contacts.remove(pair(users.get(r.rater), users.get(r.rated)));
            messages.remove(r.message);
        }
    }

    /** Records a visit of other's profile; the tenth profile visited today earns DAILY_VISITS. */
    String visit(User me, User other) {
        Visit v = visits.get(me.id + ":" + other.id);
        if (v == null) {
            v = new Visit();
            v.visitor = me.id;
            v.visited = other.id;
            visits.put(me.id + ":" + other.id, v);
        }
        v.at = now();
        v.read = false;
        int count = 0;
        for (Visit w : visits.values()) {
            if (w.visitor == me.id && today(w.at)) {
                count++;
            }
        }
        return count >= data.getAsJsonObject("config").get("dailyVisits").getAsInt() ? daily(me, "DAILY_VISITS") : null;
    }

    // pictures

    Picture addPicture(User u, BufferedImage image) {
        Picture p = new Picture();
        p.key = "p" + nextId++;
        p.owner = u.id;
        p.image = image;
        pictures.put(p.key, p);
        if (u.main == null) {
            u.main = p.key;
        }
        return p;
    }

    List<Picture> picturesOf(User u) {
        List<Picture> l = new ArrayList<Picture>();
        for (Picture p : pictures.values()) {
            if (p.owner == u.id) {
                l.add(p);
            }
        }
        return l;
    }

    /** The picture named by a key or by one of its URLs, whatever size the URL names. */
    Picture picture(String keyOrUrl) {
        if (keyOrUrl == null) {
            return null;
        }
        Matcher m = Pattern.compile("/img/([^/]+)/").matcher(keyOrUrl);
        return pictures.get(m.find() ? m.group(1) : keyOrUrl);
    }

    String url(String key, String quality) {
        return base + "/img/" + key + "/" + quality + ".jpg";
    }

    /** The main picture, or the neutral placeholder for users without one. */
    String pictureUrl(User u, String quality) {
        return url(u.main == null ? "nobody" : u.main, quality);
    }

    int likeCount(String picture) {
        int n = 0;
        for (Like l : likes) {
            if (picture.equals(l.picture)) {
                n++;
            }
        }
        return n;
    }

    Like like(User liker, User owner, String picture) {
        for (Like l : likes) {
            if (l.liker == liker.id && l.owner == owner.id && (picture == null ? l.picture == null : picture.equals(l.picture))) {
                return l;
            }
        }
        return null;
    }

    static BufferedImage solid(Color c) {
        BufferedImage i = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        i.setRGB(0, 0, c.getRGB());
        return i;
    }

    /** PNG bytes of a picture fitted into the box of its quality; BLURRED is scaled down to a few pixels first. */
    byte[] png(String key, String quality) throws IOException {
        Picture p = pictures.get(key);
        BufferedImage src = p != null ? p.image : key.equals("nobody") ? solid(Color.LIGHT_GRAY) : null;
        if (src == null) {
            return null;
        }
        int box = quality.equals("THUMBNAIL") ? 120 : quality.equals("LARGE") ? 640 : 320;
        double f = Math.min((double) box / src.getWidth(), (double) box / src.getHeight());
        int w = Math.max(1, (int) Math.round(src.getWidth() * f)), h = Math.max(1, (int) Math.round(src.getHeight() * f));
        if (quality.equals("BLURRED")) {
            src = scale(src, Math.max(1, w / 40), Math.max(1, h / 40));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(scale(src, w, h), "png", out);
        return out.toByteArray();
    }

    private static BufferedImage scale(BufferedImage src, int w, int h) {
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(src, 0, 0, w, h, null);
        g.dispose();
        return out;
    }

    // profile texts and fill rate

    /** True while an edited text waits for approval. */
    boolean pending(User u, String key) {
        Object[] p = u.pending.get(key.toLowerCase());
        if (p != null && now() - (Long) p[0] >= APPROVAL) {
            u.pending.remove(key.toLowerCase());
        }
        return u.pending.containsKey(key.toLowerCase());
    }

    /** A text as the viewer may see it: others see the approved value while an edit waits. */
    JsonElement text(User viewer, User u, String key) {
        return viewer != u && pending(u, key) ? (JsonElement) u.pending.get(key.toLowerCase())[1] : u.profile.get(key);
    }

    static boolean filled(JsonElement e) {
        return e != null && !e.isJsonNull() && (e.isJsonArray() ? e.getAsJsonArray().size() > 0 : !e.getAsString().trim().isEmpty());
    }

    int fillRate(User u) {
        List<String> keys = new ArrayList<String>(SINGLE);
        keys.addAll(male(u) ? MALE_LISTS : FEMALE_LISTS);
        keys.addAll(TEXTS.subList(0, 4));
        int n = (height(u) >= 120 ? 1 : 0) + (u.main != null ? 1 : 0);
        for (String k : keys) {
            n += filled(u.profile.get(k)) ? 1 : 0;
        }
        for (String t : TOP) {
            for (int i = 1; i <= 5; i++) {
                if (filled(u.profile.get("top" + i + t))) {
                    n++;
                    break;
                }
            }
        }
        return n * 100 / (keys.size() + TOP.length + 2);
    }

    /** Grants the fill-rate earnings once each when their threshold is reached. */
    void checkFillRate(User u) {
        for (int t : new int[] {50, 75, 100}) {
            if (fillRate(u) >= t && !received(u, "PROFILE_FILL_RATE_" + t, false)) {
                tx(u, "PROFILE_FILL_RATE_" + t, amount("PROFILE_FILL_RATE_" + t), null);
            }
        }
    }

    // JSON views

    Map<String, Object> u(User u, String session) {
        return map("userUuid", u.uuid, "userId", u.id, "jsessionid", session, "gender", u.gender, "nickname", u.nickname);
    }

    /** A UserpanelModel. */
    Map<String, Object> panel(User me, User o, String quality) {
        return map("userUuid", o.uuid, "nickname", o.nickname, "age", age(o), "city", city(o.cityId).get("cityName").getAsString(),
                "distance", String.valueOf(km(me.cityId, o.cityId)), "gender", gender(o), "pictureUrl", pictureUrl(o, quality), "isOnline", online(o),
                "contactStatus", contactState(me, o));
    }

    /** A UserProfile as me sees t. */
    Map<String, Object> profile(User me, User t) {
        boolean own = me == t, locked = !own && !active(me, "UNLOCK_PICTURES_ALL_USERS") && locked("PICTURES", me, t);
        List<Object> pics = list();
        for (Picture p : picturesOf(t)) {
            if (own || !p.state.equals("REJECTED")) {
                // the app takes the first picture for the main one; the others show blurred while locked
                pics.add(p.key.equals(t.main) ? 0 : pics.size(), map("url", url(p.key, locked && !p.key.equals(t.main) ? "BLURRED" : "LARGE"), "likeCount", likeCount(p.key), "approvalState", p.state, "profileImage", p.key.equals(t.main),
                        "likedByMe", like(me, t, p.key) != null));
            }
        }
        Map<String, Object> m = panel(me, t, "LARGE");
        m.remove("pictureUrl");
        m.remove("contactStatus");
        m.put("online", m.remove("isOnline"));
        Call.with(m, "profileImageURL", t.main == null ? null : url(t.main, "LARGE"),
                "pictureCount", pics.size(), "usersPictures", pics, "picturesUnlockable", locked && pics.size() > 1,
                "contactState", contactState(me, t), "reported", reports.contains(me.id + ":" + t.id), "fillRate", fillRate(t));
        for (String k : PROFILE_KEYS) {
            m.put(k, text(me, t, k));
        }
        JsonElement idea = text(me, t, "datingIdea");
        int ideaLikes = 0;
        for (Like l : likes) {
            ideaLikes += l.owner == t.id && l.picture == null ? 1 : 0;
        }
        m.put("datingIdeaObject", !filled(idea) ? null : map("text", idea, "approvalState", pending(t, "datingIdea") ? "UNRELEASED" : "ACCEPTED",
                "liked", like(me, t, null) != null, "likeCount", ideaLikes));
        Map<String, Object> unapproved = map();
        for (String k : own ? TEXTS : Collections.<String>emptyList()) {
            if (pending(t, k)) {
                unapproved.put(k.toLowerCase(), "UNRELEASED");
            }
        }
        m.put("unapprovedTexts", unapproved);
        m.put("success", true);
        return m;
    }
}
