// Stand-in for the app's backend: one request with its parameters and session user, and the helpers that answer it.
package de.sybelor.stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Call {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    final HttpExchange ex;
    final Store store;
    final String method;
    final String path;
    final Map<String, String> params = new HashMap<String, String>();
    JsonObject json;
    byte[] file;
    String session;
    Store.User user;

    /**
     * Parameters come from the query, then a urlencoded body, then the request headers (see p).
     */
    Call(HttpExchange ex, Store store, String path) throws IOException {
        this.ex = ex;
        this.store = store;
        this.path = path;
        this.method = ex.getRequestMethod();
        byte[] body = ex.getRequestBody().readAllBytes();
        parse(ex.getRequestURI().getRawQuery());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            file = part(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""));
        } else if (text.startsWith("{")) {
            try {
                json = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                json = null;
            }
        } else {
            parse(text);
        }
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String c : cookie.split(";\\s*")) {
                if (c.startsWith("JSESSIONID=")) {
                    session = c.substring(11);
                }
            }
        }
        Integer id = store.sessions.get(session);
        user = id == null ? null : store.users.get(id);
        if (user != null) {
            user.lastSeen = Store.now();
        }
    }

    private void parse(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            params.putIfAbsent(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /**
     * The bytes of the multipart part named "file".
     */
    private static byte[] part(byte[] body, String boundary) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        int i = s.indexOf("name=\"file\"");
        if (i < 0) {
            return null;
        }
        int start = s.indexOf("\r\n\r\n", i) + 4;
        int end = s.indexOf("\r\n--" + boundary, start);
        return s.substring(start, end < 0 ? s.length() : end).getBytes(StandardCharsets.ISO_8859_1);
    }

    /**
     * A named parameter; empty values and the literal "null" the app sends for unset ones count as absent.
     */
    String p(String name) {
        String v = params.containsKey(name) ? params.get(name) : ex.getRequestHeaders().getFirst(name);
        return v == null || v.isEmpty() || v.equals("null") ? null : v;
    }

    String p(String name, String fallback) {
        return p(name) == null ? fallback : p(name);
    }

    int num(String name, int fallback) {
        try {
            return Integer.parseInt(p(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The page of items that the offset and resultCount parameters ask for; count is the page size when none is given. */
    <T> List<T> page(List<T> items, int count) {
        int offset = Math.min(num("offset", 0), items.size());
        return items.subList(offset, Math.min(items.size(), offset + num("resultCount", count)));
    }

    Store.User partner() {
        return store.byUuid(p("partnerUuid"));
    }

    Store.User me() {
        if (user == null) {
            throw new Fail(401, map("r", result("user.not.logged.in")));
        }
        return user;
    }

    void startSession(Store.User u) {
        session = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        store.sessions.put(session, u.id);
        user = u;
        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/; HttpOnly");
    }

    void endSession() {
        store.sessions.remove(session);
        user = null;
        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=; Path=/; Max-Age=0");
    }

    /**
     * The API envelope: the session user as "u" and the result as "r".
     */
    void ok(Object r) throws IOException {
        Map<String, Object> m = map();
        if (user != null) {
            m.put("u", store.u(user, session));
        }
        m.put("r", r);
        send(200, m);
    }

    void send(int status, Object body) throws IOException {
        if (status == 401) {
            ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"api\"");
        }
        bytes(status, "application/json; charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    void html(int status, String title, String body) throws IOException {
        bytes(status, "text/html; charset=UTF-8", ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    void bytes(int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        OutputStream out = ex.getResponseBody();
        out.write(b);
        out.close();
    }

    static Map<String, Object> map(Object... kv) {
        return with(new LinkedHashMap<String, Object>(), kv);
    }

    static Map<String, Object> with(Map<String, Object> m, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static List<Object> list(Object... items) {
        return new ArrayList<Object>(Arrays.asList(items));
    }

    /**
     * The BaseResponse part of "r": success when no error is given.
     */
    static Map<String, Object> result(String... errors) {
        return map("success", errors.length == 0 || errors[0] == null, "errors", errors.length == 0 || errors[0] == null ? list() : list((Object[]) errors));
    }

    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final Object body;

        Fail(int status, Object body) {
            super("HTTP " + status);
            this.status = status;
            this.body = body;
        }
    }
}
