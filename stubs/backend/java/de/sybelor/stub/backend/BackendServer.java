// Stand-in for the app's backend: an in-memory HTTP server on 127.0.0.1 for the app's API, billing, picture and web requests.
package de.sybelor.stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static de.sybelor.stub.backend.Call.list;
import static de.sybelor.stub.backend.Call.map;

/**
 * Point the app at it with Backend.X.scheme = "http" and Backend.X.host = "127.0.0.1:" + getPort(). API paths are
 * relative to API plus the client's segment (the app's Backend.apiPath); billing lives under /billing/, pictures under /img/.
 */
public class BackendServer {
    public static final String API = "/appapi/v6/";

    interface Route {
        void run(Call c) throws Exception;
    }

    private final HttpServer server;
    private final Store store;
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final Map<String, Integer> nextStatus = new HashMap<String, Integer>();

    private BackendServer(int port) throws IOException, GeneralSecurityException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store("http://127.0.0.1:" + server.getAddress().getPort());
        new AccountApi(store, routes);
        new ProfileApi(store, routes);
        new MatchApi(store, routes);
        new ConversationApi(store, routes);
        new SearchApi(store, routes);
        new CreditsApi(store, routes);
        new BillingApi(store, routes);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public static BackendServer start(int port) throws IOException, GeneralSecurityException {
        return new BackendServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:<port>, the base of every URL the server hands out. */
    public String getBaseUrl() {
        return store.base;
    }

    /** Payments are refused until a test calls this with true. */
    public void setAcceptPayments(boolean accept) {
        synchronized (store) {
            store.acceptPayments = accept;
        }
    }

    /** Test switch: the next request to this path (API-relative, e.g. "secure/drawer") is answered with the status; 0 breaks the connection off after the headers. */
    public void answerNextWith(String path, int status) {
        synchronized (store) {
            nextStatus.put(path, status);
        }
    }

    /** Adds a user who can log in with email and password; gender "m" or "f", birthday yyyy-MM-dd. Returns the user's uuid. */
    public String addUser(String email, String password, String gender, String nickname, String birthday) {
        synchronized (store) {
            return store.addUser(email, password, gender, nickname, birthday, 0, store.data.getAsJsonArray("cities").get(0).getAsJsonObject()
                    .get("wgs84Id").getAsInt()).uuid;
        }
    }

    /** The uuid of the user with this e-mail, seeded members included; null if there is none. */
    public String getUuid(String email) {
        synchronized (store) {
            Store.User u = store.byEmail(email);
            return u == null ? null : u.uuid;
        }
    }

    /** Gives the user a picture of one colour ("#RRGGBB"); the first becomes the main picture. Returns its key. */
    public String addPicture(String uuid, String color) {
        synchronized (store) {
            return store.addPicture(store.byUuid(uuid), Store.solid(java.awt.Color.decode(color))).key;
        }
    }

    /** Sets a text of the user's profile, already approved, e.g. "datingIdea". */
    public void setProfileText(String uuid, String key, String value) {
        synchronized (store) {
            store.byUuid(uuid).profile.addProperty(key, value);
        }
    }

    public void grantCredits(String uuid, int amount) {
        synchronized (store) {
            store.tx(store.byUuid(uuid), "BALANCE_CHANGED_BY_ADMIN", amount, null);
        }
    }

    public int getBalance(String uuid) {
        synchronized (store) {
            return store.balance(store.byUuid(uuid));
        }
    }

    public boolean isPremium(String uuid) {
        synchronized (store) {
            return store.premium(store.byUuid(uuid));
        }
    }

    /** The push token the user's device registered, or null. */
    public String getPushToken(String uuid) {
        synchronized (store) {
            return store.byUuid(uuid).pushToken;
        }
    }

    /** The push switches the user last sent: messages, systemMessages. */
    public List<Boolean> getPushSettings(String uuid) {
        synchronized (store) {
            return List.of(store.byUuid(uuid).pushMessages, store.byUuid(uuid).pushSystem);
        }
    }

    /** The logged events, oldest first: "<event> <user uuid or -> {<params>}". */
    public List<String> getEvents() {
        synchronized (store) {
            return new ArrayList<String>(store.events);
        }
    }

    /** The keys of the user's pictures, oldest first. */
    public List<String> getPictureKeys(String uuid) {
        synchronized (store) {
            List<String> keys = new ArrayList<String>();
            for (Store.Picture p : store.picturesOf(store.byUuid(uuid))) {
                keys.add(p.key);
            }
            return keys;
        }
    }

    /** "nickname gender birthday height city" of the user with this e-mail, as registered. */
    public String getAccount(String email) {
        synchronized (store) {
            Store.User u = store.byEmail(email);
            return u.nickname + " " + u.gender + " " + u.birthday + " " + u.profile.get("height") + " "
                    + store.city(u.cityId).get("cityName").getAsString();
        }
    }

    /** The e-mails of the password-reset requests received. */
    public List<String> getPasswordResets() {
        synchronized (store) {
            return new ArrayList<String>(store.resets);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        synchronized (store) {
            String full = ex.getRequestURI().getPath();
            int client = full.startsWith(API) ? full.indexOf('/', API.length()) : -1;
            boolean api = client > 0;
            String path = api ? full.substring(client + 1) : full;
            Call c = new Call(ex, store, path);
            try {
                Integer status = nextStatus.remove(path);
                if (status != null && status == 0) {
                    ex.sendResponseHeaders(200, 1);
                    ex.getResponseBody().flush();
                    ex.close();
                    return;
                }
                if (status != null) {
                    throw new Call.Fail(status, map("errors", list("status." + status)));
                }
                Route route = routes.get(c.method + " " + path);
                for (int i = path.lastIndexOf('/'); route == null && i >= 0; i = path.lastIndexOf('/', i - 1)) {
                    route = routes.get(c.method + " " + path.substring(0, i + 1));
                }
                if (route == null) {
                    throw new Call.Fail(404, map("errors", list("not.found")));
                }
                if (api && path.startsWith("secure/")) {
                    c.me();
                }
                route.run(c);
            } catch (Call.Fail f) {
                c.send(f.status, f.body);
            } catch (Exception e) {
                e.printStackTrace();
                c.send(500, map("errors", list("server.error")));
            }
        }
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = start(Integer.parseInt(args[0]));
        System.out.println("Backend stand-in on " + server.getBaseUrl() + API + "<client>/");
    }
}
