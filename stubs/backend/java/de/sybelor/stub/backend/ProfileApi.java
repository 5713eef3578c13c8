// Stand-in for the app's backend: profiles and their edits, pictures and the picture files, likes, contact requests, blocks and reports.
package de.sybelor.stub.backend;

import com.google.gson.JsonElement;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import static de.sybelor.stub.backend.Call.result;
import static de.sybelor.stub.backend.Call.with;

class ProfileApi {
    private final Store s;

    ProfileApi(Store s, Map<String, BackendServer.Route> r) {
        this.s = s;
        r.put("GET secure/profile", this::profile);
        r.put("POST secure/profile", this::save);
        r.put("POST secure/picture", this::upload);
        r.put("DELETE secure/picture", this::delete);
        r.put("POST secure/picture/main", this::main);
        r.put("POST secure/picture/like", this::like);
        r.put("POST secure/contact/request", this::contact);
        r.put("POST secure/visitors/contact", this::contact);
        r.put("POST secure/likers/contact", this::contact);
        r.put("POST secure/datingidea/like", this::dateLike);
        r.put("POST secure/block", c -> mark(c, s.blocks));
        r.put("POST secure/report", c -> mark(c, s.reports));
        r.put("GET /img/", this::image);
    }

    /** Records "me:partner" in a block or report set. */
    private void mark(Call c, Set<String> marks) throws IOException {
        Store.User me = c.me(), o = c.partner();
        if (o != null) {
            marks.add(me.id + ":" + o.id);
        }
        c.ok(result(o == null ? "invalid.partnerUuid" : null));
    }

    /** The own profile without profileUserUuid; viewing someone else's records a visit. */
    private void profile(Call c) throws IOException {
        Store.User me = c.me(), t = c.p("profileUserUuid") == null ? me : s.byUuid(c.p("profileUserUuid"));
        String error = t == null ? "profile.not.found" : t == me ? null : s.refusal(me, t);
        if (error != null) {
            c.ok(result(error));
            return;
        }
        String achievement = t == me ? null : s.visit(me, t);
        c.ok(with(s.profile(me, t), "achievement", achievement));
    }

    /** Merges the known profile fields (camelCase or snake_case); changed texts wait for approval, a text blank before and after does not. */
    private void save(Call c) throws IOException {
        Store.User me = c.me();
        if (c.json == null) {
            c.ok(result("profile.invalid"));
            return;
        }
        for (Map.Entry<String, JsonElement> e : c.json.entrySet()) {
            for (String key : Store.PROFILE_KEYS) {
                if (key.equalsIgnoreCase(e.getKey().replace("_", "")) && !e.getValue().equals(me.profile.get(key))) {
                    if (Store.TEXTS.contains(key) && (Store.filled(e.getValue()) || Store.filled(me.profile.get(key)))) {
                        me.pending.put(key.toLowerCase(), new Object[] {Store.now(), s.pending(me, key) ? me.pending.get(key.toLowerCase())[1] : me.profile.get(key)});
                    }
                    me.profile.add(key, e.getValue());
                }
            }
        }
        s.checkFillRate(me);
        c.ok(result());
    }

    private void upload(Call c) throws IOException {
        Store.User me = c.me();
        BufferedImage image = c.file == null ? null : ImageIO.read(new ByteArrayInputStream(c.file));
        if (image == null) {
            c.ok(result("picture.invalid"));
            return;
        }
        Store.Picture p = s.addPicture(me, image);
        s.checkFillRate(me);
        c.ok(with(result(), "pictureKey", p.key));
    }

    private Store.Picture own(Call c) {
        Store.Picture p = s.picture(c.p("pictureKey") != null ? c.p("pictureKey") : c.p("pictureUrl"));
        return p != null && p.owner == c.me().id ? p : null;
    }

    private void delete(Call c) throws IOException {
        Store.Picture p = own(c);
        if (p != null) {
            s.pictures.remove(p.key);
            s.likes.removeIf(l -> p.key.equals(l.picture));
            if (p.key.equals(c.user.main)) {
                List<Store.Picture> rest = s.picturesOf(c.user);
                c.user.main = rest.isEmpty() ? null : rest.get(0).key;
            }
        }
        c.ok(result(p == null ? "picture.not.found" : null));
    }

    private void main(Call c) throws IOException {
        Store.Picture p = own(c);
        if (p != null) {
            c.user.main = p.key;
        }
        c.ok(result(p == null ? "picture.not.found" : null));
    }

    private void like(Call c) throws IOException {
        Store.User me = c.me();
        Store.Picture p = s.picture(c.p("pictureUrl"));
        Store.User owner = p == null ? null : s.users.get(p.owner);
        String error = !s.visible(me, owner) ? "picture.not.found" : s.like(me, owner, p.key) != null ? "picture.already.liked" : null;
        if (error == null) {
            addLike(me, owner, p.key);
        }
        c.ok(result(error));
    }

    private void dateLike(Call c) throws IOException {
        Store.User me = c.me(), o = c.partner();
        String error = !s.visible(me, o) || !Store.filled(s.text(me, o, "datingIdea")) ? "datingidea.not.found"
                : s.like(me, o, null) != null ? "datingidea.already.liked" : null;
        if (error == null) {
            addLike(me, o, null);
        }
        c.ok(result(error));
    }

    private void addLike(Store.User me, Store.User owner, String picture) {
        Store.Like l = new Store.Like();
        l.liker = me.id;
        l.owner = owner.id;
        l.picture = picture;
        s.likes.add(l);
    }

    /** A contact request from a profile, the visitors or the likers list. */
    private void contact(Call c) throws IOException {
        Store.User me = c.me(), o = c.partner();
        if (s.match(me, o)) {
            s.contactUp(me, o);
        }
        c.ok(result(s.match(me, o) ? null : "invalid.partnerUuid"));
    }

    /** /img/<key>/<THUMBNAIL|MEDIUM|LARGE|BLURRED>.jpg */
    private void image(Call c) throws IOException {
        String[] parts = c.path.split("/");
        byte[] png = parts.length == 4 ? s.png(parts[2], parts[3].replaceFirst("\\..*", "")) : null;
        if (png == null) {
            c.send(404, Call.map("errors", Call.list("picture.not.found")));
        } else {
            c.bytes(200, "image/png", png);
        }
    }
}
