/*
 * Runs an in-memory HTTP server and routes each request by method and path: HEAD gets a Date
 * header, "/cityjson" gets the caller's address, and everything else is handed to answer() with
 * the query and form params merged, body values winning. Each named service goes through need,
 * time and sn checks, and any Fail is turned into a ret/msg reply. A robot has to register before
 * it can log in, and every later robot, user or feedback call needs the token issued at its last
 * login. All state lives in the maps and counters and is lost when the server stops.
 */
package com.zallabex.steam.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;
import okio.Okio;

/**
 * Stand-in for the robot's web service and for the time and address services that
 * http.RobotManager, UserManager and FeedbackManager call: a small working server on the JDK's
 * com.sun.net.httpserver at 127.0.0.1 (ephemeral port), keeping robots, users and feedback in
 * memory. It answers:
 * - "?service=App.Robot.*, App.User.*, App.FeedBack.*" with query or form params:
 *   {"ret": "200", "data": ...}, or {"ret": code, "msg": ...} with Common's codes (603 wrong SN,
 *   604 wrong token, 606 wrong time, 620 relation exists), 601 for no such user, 400 for a missing
 *   or bad param and 404 for an unknown service;
 * - any HEAD (the time service) with its Date header;
 * - "/cityjson" (the address service) with a text holding {"cip": the caller's address,
 *   "cname": a place name for it}.
 * client() makes an OkHttpClient that sends every request here, whatever host it names; runs and
 * tests hand it to OkGo.getInstance().setOkHttpClient. main() starts one by hand.
 */
public class RobotServiceServer {

    private static final String AES = "AES/CBC/PKCS5PADDING";
    private static final byte[] IV = "2015040119841017".getBytes(StandardCharsets.UTF_8);
    private static final long DAY_MS = 24L * 3600 * 1000;

    private final HttpServer server;
    /** Robots by ID, as answers show them. */
    private final Map<String, JsonObject> robots = new HashMap<>();
    private final Map<String, String> sns = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    /** Users by robot ID, then by uid. */
    private final Map<String, Map<String, JsonObject>> users = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1001;
    private int nextUid = 1;

    private RobotServiceServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on an ephemeral loopback port. */
    public static RobotServiceServer start() throws IOException {
        return new RobotServiceServer(0);
    }

    /** Starts a server by hand: an optional port argument, else an ephemeral one. */
    public static void main(String[] args) throws IOException {
        RobotServiceServer s = new RobotServiceServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Robot service stand-in on http://127.0.0.1:" + s.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** An OkHttpClient whose interceptor rewrites every request's scheme, host and port to this server. */
    public OkHttpClient client() {
        final int port = port();
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            okhttp3.Request r = chain.request();
            return chain.proceed(r.newBuilder()
                    .url(r.url().newBuilder().scheme("http").host("127.0.0.1").port(port).build()).build());
        }).build();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if ("HEAD".equals(ex.getRequestMethod())) {
                SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                f.setTimeZone(TimeZone.getTimeZone("GMT"));
                ex.getResponseHeaders().set("Date", f.format(new Date()));
                ex.sendResponseHeaders(200, -1);
            } else if ("/cityjson".equals(ex.getRequestURI().getPath())) {
                InetAddress ip = ex.getRemoteAddress().getAddress();
                JsonObject o = new JsonObject();
                o.addProperty("cip", ip.getHostAddress());
                o.addProperty("cname", ip.isLoopbackAddress() ? "localhost"
                        : ip.isSiteLocalAddress() || ip.isLinkLocalAddress() ? "LAN" : "Internet");
                send(ex, "text/html", "var returnCitySN = " + o + ";");
            } else {
                Map<String, String> p = new HashMap<>();
                parse(ex.getRequestURI().getRawQuery(), p);
                parse(Okio.buffer(Okio.source(ex.getRequestBody())).readUtf8(), p);
                send(ex, "application/json", answer(p.get("service"), p).toString());
            }
        } finally {
            ex.close();
        }
    }

    private JsonObject answer(String service, Map<String, String> p) {
        try {
            switch (service == null ? "" : service) {
                case "App.Robot.Register": return ok(register(p));
                case "App.Robot.Login": return ok(login(p));
                case "App.Robot.Get": return ok(robotOf(p));
                case "App.Robot.Update": return ok(copy(p, robotOf(p), "ownerName", "ownerGender", "ownerAge"));
                case "App.User.Add": return ok(addUser(p));
                case "App.User.Update": return ok(copy(p, userOf(p), "named", "name", "gender", "age", "faceinfo"));
                case "App.User.DeleteOne": return ok(deleteUser(p));
                case "App.User.GetUsers": return ok(listUsers(p));
                case "App.FeedBack.Push": return ok(pushFeedback(p));
                case "App.FeedBack.GetList": return ok(feedbackList(p));
                default: throw new Fail("404", "unknown service " + service);
            }
        } catch (Fail f) {
            JsonObject o = new JsonObject();
            o.addProperty("ret", f.code);
            o.addProperty("msg", f.getMessage());
            return o;
        }
    }

    private JsonObject register(Map<String, String> p) {
        String time = time(p);
        String sn = sn(p, time);
        if (sns.containsValue(sn)) {
            throw new Fail("620", "robot already registered");
        }
        JsonObject r = new JsonObject();
        String id = String.valueOf(nextId++);
        r.addProperty("ID", id);
        for (String key : new String[] {"ownerName", "ownerGender", "ownerAge", "locate"}) {
            r.addProperty(key, need(p, key));
        }
        robots.put(id, r);
        sns.put(id, sn);
        return r;
    }

    /** Checks SN against ID, issues a new token and returns it encrypted with time + "ca". */
    private JsonObject login(Map<String, String> p) {
        String time = time(p);
        String sn = sn(p, time);
        String id = need(p, "ID");
        if (!sn.equals(sns.get(id))) {
            throw new Fail("603", "SN does not match ID");
        }
        byte[] raw = new byte[16];
        random.nextBytes(raw);
        StringBuilder token = new StringBuilder();
        for (byte b : raw) {
            token.append(String.format("%02x", b));
        }
        tokens.put(id, token.toString());
        JsonObject data = robots.get(id).deepCopy();
        byte[] enc = aes(Cipher.ENCRYPT_MODE, token.toString().getBytes(StandardCharsets.UTF_8), time + "ca");
        data.addProperty("token", Base64.getEncoder().encodeToString(enc));
        return data;
    }

    /** The robot named by ID, when token is its token. */
    private JsonObject robotOf(Map<String, String> p) {
        String id = need(p, "ID");
        if (!need(p, "token").equals(tokens.get(id))) {
            throw new Fail("604", "wrong token");
        }
        return robots.get(id);
    }

    private Map<String, JsonObject> usersOf(Map<String, String> p) {
        robotOf(p);
        Map<String, JsonObject> list = users.get(p.get("ID"));
        if (list == null) {
            list = new LinkedHashMap<>();
            users.put(p.get("ID"), list);
        }
        return list;
    }

    private JsonObject addUser(Map<String, String> p) {
        Map<String, JsonObject> list = usersOf(p);
        JsonObject u = new JsonObject();
        String uid = String.valueOf(nextUid++);
        u.addProperty("uid", uid);
        u.addProperty("named", need(p, "named"));
        list.put(uid, copy(p, u, "name", "gender", "age", "faceinfo"));
        return u;
    }

    private JsonObject userOf(Map<String, String> p) {
        JsonObject u = usersOf(p).get(need(p, "uid"));
        if (u == null) {
            throw new Fail("601", "no such user");
        }
        return u;
    }

    private JsonObject deleteUser(Map<String, String> p) {
        JsonObject d = new JsonObject();
        d.addProperty("isDone", usersOf(p).remove(need(p, "uid")) != null ? "1" : "0");
        return d;
    }

    private JsonArray listUsers(Map<String, String> p) {
        JsonArray a = new JsonArray();
        for (JsonObject u : usersOf(p).values()) {
            a.add(u);
        }
        return a;
    }

    private JsonObject pushFeedback(Map<String, String> p) {
        JsonObject f = new JsonObject();
        String id = String.valueOf(feedback.size() + 1);
        f.addProperty("id", id);
        f.addProperty("content", need(p, "content"));
        f.addProperty("contact", need(p, "contact"));
        f.addProperty("state", "0");
        feedback.add(copy(p, f, "name"));
        JsonObject d = new JsonObject();
        d.addProperty("id", id);
        return d;
    }

    /** The page-th run of perpage items with the given state, oldest first. */
    private JsonObject feedbackList(Map<String, String> p) {
        int page = number(p, "page");
        int perPage = number(p, "perpage");
        String state = need(p, "state");
        List<JsonObject> match = new ArrayList<>();
        for (JsonObject f : feedback) {
            if (state.equals(f.get("state").getAsString())) {
                match.add(f);
            }
        }
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(page * perPage, match.size()); i++) {
            items.add(match.get(i));
        }
        JsonObject d = new JsonObject();
        d.add("items", items);
        d.addProperty("total", match.size());
        d.addProperty("page", page);
        d.addProperty("perpage", perPage);
        return d;
    }

    /**
     * The "time" param: 14 digits yyyyMMddHHmmss. The caller writes it in its own time zone, so it
     * is taken as right within a day of now.
     */
    private static String time(Map<String, String> p) {
        String time = need(p, "time");
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        f.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        Date d = f.parse(time, pos);
        if (d == null || time.length() != 14 || pos.getIndex() != 14
                || Math.abs(d.getTime() - System.currentTimeMillis()) > DAY_MS) {
            throw new Fail("606", "wrong time");
        }
        return time;
    }

    /** The "SN" param decrypted with time + "ac". */
    private static String sn(Map<String, String> p, String time) {
        try {
            return new String(aes(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(need(p, "SN")), time + "ac"),
                    StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | IllegalStateException e) {
            throw new Fail("603", "wrong SN");
        }
    }

    private static byte[] aes(int mode, byte[] data, String key) {
        try {
            Cipher c = Cipher.getInstance(AES);
            c.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(IV));
            return c.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) {
            throw new Fail("400", "missing " + key);
        }
        return v;
    }

    private static int number(Map<String, String> p, String key) {
        try {
            int n = Integer.parseInt(need(p, key));
            if (n > 0) {
                return n;
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new Fail("400", "bad " + key);
    }

    /** Copies the given params, when sent, into o. */
    private static JsonObject copy(Map<String, String> p, JsonObject o, String... keys) {
        for (String key : keys) {
            if (p.get(key) != null && !p.get(key).isEmpty()) {
                o.addProperty(key, p.get(key));
            }
        }
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", "200");
        o.add("data", data);
        return o;
    }

    private static void parse(String s, Map<String, String> p) throws IOException {
        if (s == null) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void send(HttpExchange ex, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + ";charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
    }

    /** An answer with one of Common's codes (or 400/404). */
    private static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
