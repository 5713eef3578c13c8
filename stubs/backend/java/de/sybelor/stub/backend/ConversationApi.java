// Stand-in for the app's backend: conversation overview and threads, messages, unlocks, read state and hiding.
package de.sybelor.stub.backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static de.sybelor.stub.backend.Call.list;
import static de.sybelor.stub.backend.Call.map;
import static de.sybelor.stub.backend.Call.result;
import static de.sybelor.stub.backend.Call.with;

class ConversationApi {
    private final Store s;

    ConversationApi(Store s, Map<String, BackendServer.Route> r) {
        this.s = s;
        r.put("GET secure/conversations", this::overview);
        r.put("GET secure/conversation", this::thread);
        r.put("POST secure/conversation/message", this::send);
        r.put("GET secure/conversation/freeunlock", this::freeUnlock);
        r.put("DELETE secure/conversation/delete", c -> {
            Store.User me = c.me(), o = c.partner();
            if (o != null) {
                s.hidden.put(me.id + ":" + o.id, Store.now());
            }
            c.ok(result(o == null ? "invalid.partnerUuid" : null));
        });
        r.put("POST secure/conversation/read", c -> {
            Store.User me = c.me(), o = c.partner();
            for (Store.Message m : o == null ? new ArrayList<Store.Message>() : s.thread(me, o)) {
                m.readAt = m.to == me.id && m.readAt == 0 ? Store.now() : m.readAt;
            }
            c.ok(result(o == null ? "invalid.partnerUuid" : null));
        });
    }

    /** The partners I have messages with, newest conversation first; one I deleted comes back with a newer message. */
    static List<Store.User> partners(Store s, Store.User me) {
        List<Store.User> l = new ArrayList<Store.User>();
        for (Store.User o : s.users.values()) {
            List<Store.Message> t = s.visible(me, o) ? s.thread(me, o) : new ArrayList<Store.Message>();
            Long hidden = s.hidden.get(me.id + ":" + o.id);
            if (!t.isEmpty() && (hidden == null || t.get(t.size() - 1).at > hidden)) {
                l.add(o);
            }
        }
        l.sort(Comparator.comparing((Store.User o) -> -last(s, me, o).at));
        return l;
    }

    private static Store.Message last(Store s, Store.User me, Store.User o) {
        List<Store.Message> t = s.thread(me, o);
        return t.get(t.size() - 1);
    }

    private void overview(Call c) throws IOException {
        Store.User me = c.me();
        List<Store.User> partners = partners(s, me);
        List<Object> items = list();
        for (Store.User o : c.page(partners, 12)) {
            List<Store.Message> t = s.thread(me, o);
            List<Object> preview = list();
            for (Store.Message m : t.subList(Math.max(0, t.size() - 2), t.size())) {
                preview.add(0, map("recipientId", m.to, "messageText", s.text(m, me), "sentDate", m.at, "read", m.readAt > 0, "messageType", m.type));
            }
            items.add(map("userUuid", o.uuid, "userId", o.id, "age", s.age(o), "nickname", o.nickname, "conversationLastChange", Store.date(last(s, me, o).at),
                    "isOnline", s.online(o), "pictureUrl", s.pictureUrl(o, c.p("format", "THUMBNAIL")), "gender", Store.gender(o),
                    "partnerUuid", o.uuid, "contactStatus", s.contactState(me, o), "conversationPreviewMessageList", preview));
        }
        int free = s.freeConversations(me);
        c.ok(map("success", true, "total", partners.size(), "list", items, "dialogId", free > 0 && !s.shownToday(me, 17) ? 17 : null,
                "freeConversations", free));
    }

    private String error(Store.User me, Store.User o, String uuid) {
        return uuid == null ? "invalid.profileUserUuid" : o == null || o == me ? "profile.not.found" : s.refusal(me, o);
    }

    /** The page of messages counted from the newest at offset, sent oldest first; opening an unlocked thread marks the partner's messages read. */
    private void thread(Call c) throws IOException {
        Store.User me = c.me(), o = c.partner();
        String error = error(me, o, c.p("partnerUuid"));
        if (error != null) {
            c.ok(with(result(error), "freeConversations", s.freeConversations(me)));
            return;
        }
        List<Store.Message> t = s.thread(me, o);
        boolean unlocked = s.conversationUnlocked(me, o);
        boolean readState = s.premium(me) || s.unlocked("READSTATE", me, o) || s.active(me, "UNLOCK_READSTATE_ALL_USERS");
        int offset = c.num("offset", 0), count = c.num("resultCount", 20);
        List<Object> entries = list();
        for (int i = t.size() - 1; i >= 0; i--) {
            Store.Message m = t.get(i);
            boolean mine = m.from == me.id;
            if (!mine && unlocked && m.readAt == 0) {
                m.readAt = Store.now();
            }
            if (i < t.size() - offset && i >= t.size() - offset - count) {
                Map<String, Object> e = map("type", mine ? "SELF" : m.type.equals("STANDARD") ? "PARTNER" : "SYSTEM", "messageBody", s.text(m, me),
                        "messageTimeStamp", Store.date(m.at));
                entries.add(0, mine && readState ? with(e, "partnerReadStateId", m.readAt > 0 ? "READ" : "NEW") : e);
            }
        }
        Map<String, Object> conversation = map("gender", Store.gender(me), "pictureUrl", s.pictureUrl(me, "THUMBNAIL"), "partnerUuid", o.uuid,
                "partnerNickname", o.nickname, "partnerPictureUrl", s.pictureUrl(o, "THUMBNAIL"), "partnerAge", s.age(o), "partnerOnline", s.online(o),
                "entries", entries, "conversationUnlocked", unlocked, "conversationAllowed", s.accepted(me, o), "conversationUnlockable", !unlocked,
                "readstateBenefit", readState);
        c.ok(with(result(), "conversation", conversation, "freeConversations", s.freeConversations(me)));
    }

    /** Stores a message when the contact allows it and the sender has unlocked the conversation; a resent duplicate is kept once. */
    private void send(Call c) throws IOException {
        Store.User me = c.me(), o = c.partner();
        String body = c.p("messageBody"), error = error(me, o, c.p("partnerUuid"));
        error = error != null ? error : body == null || body.trim().isEmpty() ? "message.empty" : !s.accepted(me, o) ? "conversation.not.allowed"
                : !s.conversationUnlocked(me, o) ? "conversation.locked" : null;
        List<Store.Message> t = error == null ? s.thread(me, o) : null;
        Store.Message last = t == null || t.isEmpty() ? null : t.get(t.size() - 1);
        if (error == null && !(last != null && last.from == me.id && body.equals(last.body) && Store.now() - last.at < 10000)) {
            s.message(me, o, "STANDARD", body);
        }
        c.ok(result(error));
    }

    private void freeUnlock(Call c) throws IOException {
        Store.User me = c.me(), o = c.partner();
        String error = o == null ? "invalid.partnerUuid" : s.conversationUnlocked(me, o) ? null : s.freeConversations(me) > 0 ? null : "no.free.conversations";
        if (error == null && !s.conversationUnlocked(me, o)) {
            s.unlock("CONVERSATION", me, o);
            s.freeUnlocks.add(new long[] {me.id, Store.now()});
        }
        c.ok(result(error));
    }
}
