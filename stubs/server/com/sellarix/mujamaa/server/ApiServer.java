package com.sellarix.mujamaa.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * A stand-in for the medical center's REST server, which can't be had here: serves every path of
 * ApiInterface under /api/v1/ on 127.0.0.1 (reached through http.proxyHost/http.proxyPort), with
 * the content of seed.json and real rules for members, codes, bookings, tickets and drug requests.
 */
public class ApiServer {
    public static class Member {
        public int id;
        public String full_name, mobile, email, avatar, token;
        public boolean confirmed;
        public transient String password, fcm_token;
    }

    public static class Booking {
        public int id;
        public String full_name, booking_at, notes;
        public JsonElement service, department, doctor;
        public transient int memberId;
    }

    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public final JsonObject seed;
    public final List<Member> members = new ArrayList<>();
    public final List<Booking> bookings = new ArrayList<>();
    public final List<JsonObject> tickets = new ArrayList<>();
    public final List<Map<String, String>> drugRequests = new ArrayList<>();
    public final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final Random random = new Random();
    HttpServer http;
    int nextId = 100;

    public ApiServer() {
        seed = gson.fromJson(new InputStreamReader(ApiServer.class.getResourceAsStream("seed.json"), UTF_8), JsonObject.class);
        Member m = gson.fromJson(seed.get("member"), Member.class);
        m.password = seed.getAsJsonObject("member").get("password").getAsString();
        members.add(m);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer().start();
        System.out.println("ApiServer on 127.0.0.1:" + server.port()
                + " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port() + ")");
    }

    public ApiServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/api/v1/", this::handle);
        http.createContext("/", this::serveFile);
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    // A confirmed, signed-in member, as sign-up and its code leave one (for tests)
    public synchronized Member addMember(String fullName, String password) {
        Member m = new Member();
        m.id = nextId++;
        m.full_name = fullName;
        m.mobile = "9665" + (10000000 + m.id);
        m.password = password;
        m.confirmed = true;
        m.token = UUID.randomUUID().toString();
        members.add(m);
        return m;
    }

    public synchronized Member member(String mobile) {
        for (Member m : members)
            if (m.mobile.equals(mobile)) return m;
        return null;
    }

    void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject reply = new JsonObject();
        try {
            synchronized (this) {
                reply.add("data", gson.toJsonTree(route(ex)));
            }
            reply.add("error", JsonNull.INSTANCE);
        } catch (Exception e) {
            status = e instanceof Fail ? ((Fail) e).status : 400;
            JsonObject error = new JsonObject();
            JsonArray details = new JsonArray();
            details.add(String.valueOf(e.getMessage()));
            error.add("details", details);
            reply.add("data", JsonNull.INSTANCE);
            reply.add("error", error);
        }
        byte[] out = gson.toJson(reply).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Connection", "close"); // no pooled connection outlives a proxy change
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    // the stored files (uploaded avatars) at their stored path, on whatever host; other paths are 404
    void serveFile(HttpExchange ex) throws IOException {
        byte[] file;
        synchronized (this) {
            file = uploads.get(ex.getRequestURI().getPath().substring(1));
        }
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(file != null ? 200 : 404, file != null ? file.length : -1);
        if (file != null) ex.getResponseBody().write(file);
        ex.close();
    }

    Object route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/api/v1/".length());
        Map<String, String> q = new HashMap<>();
        if (ex.getRequestURI().getRawQuery() != null)
            for (String kv : ex.getRequestURI().getRawQuery().split("&")) {
                String[] p = kv.split("=", 2);
                q.put(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
            }
        int page = q.containsKey("page") ? Integer.parseInt(q.get("page")) : 1;
        String pageUrl = "http://" + ex.getRequestHeaders().getFirst("Host") + "/api/v1/" + path + "?page=";
        Matcher n = Pattern.compile("\\d+").matcher(path);
        int id = n.find() ? Integer.parseInt(n.group()) : 0;
        byte[] raw = ex.getRequestBody().readAllBytes();
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        boolean multipart = contentType != null && contentType.startsWith("multipart/");
        JsonObject b = raw.length > 0 && !multipart ? gson.fromJson(new String(raw, UTF_8), JsonObject.class) : new JsonObject();
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Member me = null;
        for (Member m : members)
            if (auth != null && m.token != null && auth.equals("Bearer " + m.token)) me = m;

        String key = ex.getRequestMethod() + " " + path.replaceAll("\\d+", "#");
        switch (key) {
            case "GET settings":
            case "GET services":
            case "GET departments":
                return seed.get(path);
            case "GET pages/terms-and-conditions":
                return seed.get("terms");
            case "GET pages/#":
                return find("pages", id);
            case "GET departments/#/show":
                return find("departments", id);
            case "GET departments/#/doctors":
                return page(where("doctors", "department_id", String.valueOf(id)), page, pageUrl);
            case "GET doctors/search":
                return page(where("doctors", "name", q.getOrDefault("name", "")), page, pageUrl);
            case "GET doctors/#/show":
                return find("doctors", id);
            case "GET posts":
                return page(seed.getAsJsonArray("posts"), page, pageUrl);
            case "GET posts/#/show":
                return find("posts", id);
            case "GET albums/photos":
            case "GET albums/videos":
                JsonArray albums = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray(path.replace('/', '_'))) {
                    JsonObject a = e.getAsJsonObject().deepCopy();
                    a.remove("items");
                    albums.add(a);
                }
                return page(albums, page, pageUrl);
            case "GET albums/#/show": // photo and video albums alike
                JsonObject album;
                try {
                    album = find("albums_photos", id);
                } catch (Fail notPhotos) {
                    album = find("albums_videos", id);
                }
                return page(album.getAsJsonArray("items"), page, pageUrl);
            case "GET pharmacy/about":
                return seed.get("pharmacy_about");
            case "GET pharmacy/services":
                return page(seed.getAsJsonArray("pharmacy_services"), page, pageUrl);
            case "GET pharmacy/drugs-most-popular":
                return page(seed.getAsJsonArray("pharmacy_drugs"), page, pageUrl).get("items");
            case "GET pharmacy/offers":
                return page(seed.getAsJsonArray("pharmacy_offers"), page, pageUrl).get("items");
            case "POST signup":
                for (String f : new String[]{"first_name", "last_name", "mobile", "password"})
                    if (str(b, f) == null || str(b, f).isEmpty()) throw new Fail(422, "The " + f + " field is required.");
                if (!str(b, "password").equals(str(b, "password_confirm")))
                    throw new Fail(422, "The password confirmation does not match.");
                if (member(str(b, "mobile")) != null) throw new Fail(422, "The mobile has already been taken.");
                Member m = new Member();
                m.id = nextId++;
                m.full_name = str(b, "first_name") + " " + str(b, "last_name");
                m.mobile = str(b, "mobile");
                m.password = str(b, "password");
                m.fcm_token = str(b, "fcm_token");
                members.add(m);
                sendCode(m.mobile);
                return m;
            case "POST check-verification-code":
                m = checkCode(b);
                m.confirmed = true;
                m.token = UUID.randomUUID().toString();
                return m;
            case "POST login":
                m = member(str(b, "mobile"));
                if (m == null || !m.password.equals(str(b, "password")))
                    throw new Fail(422, "The mobile or the password is wrong.");
                m.fcm_token = str(b, "fcm_token");
                if (!m.confirmed) {
                    sendCode(m.mobile);
                    return m;
                }
                m.token = UUID.randomUUID().toString();
                return m;
            case "POST password/mobile":
                if (member(str(b, "mobile")) == null) throw new Fail(404, "No member has this mobile.");
                sendCode(str(b, "mobile"));
                return "A code was sent to your mobile.";
            case "POST password/mobile/reset":
                if (str(b, "password") == null || str(b, "password").isEmpty())
                    throw new Fail(422, "The password field is required.");
                checkCode(b).password = str(b, "password");
                return "The password was changed.";
            case "PATCH profile/me":
                auth(me);
                if (b.has("old_password")) {
                    if (!me.password.equals(str(b, "old_password"))) throw new Fail(422, "The old password is wrong.");
                    if (str(b, "password") == null || str(b, "password").isEmpty())
                        throw new Fail(422, "The password field is required.");
                    me.password = str(b, "password");
                    return me;
                }
                if (str(b, "full_name") != null) me.full_name = str(b, "full_name");
                if (str(b, "email") != null) me.email = str(b, "email");
                if (str(b, "avatar") != null) me.avatar = str(b, "avatar");
                return me;
            case "POST profile/upload":
                auth(me);
                byte[] image = multipart(contentType, raw).get("avatar");
                if (image == null) throw new Fail(422, "The avatar field is required.");
                String stored = "uploads/avatars/" + me.id + "-" + (nextId++) + ".jpg";
                uploads.put(stored, image);
                me.avatar = stored;
                return stored;
            case "GET logout":
                auth(me).token = null;
                return "Logged out.";
            case "POST bookings":
                book(auth(me), b);
                return "The booking was saved.";
            case "GET bookings":
                auth(me);
                JsonArray mine = new JsonArray();
                List<Booking> sorted = new ArrayList<>(bookings);
                if (!"expired".equals(q.get("type"))) sorted.sort(Comparator.comparing(k -> k.booking_at)); // soonest first
                for (Booking k : sorted)
                    if (k.memberId == me.id && LocalDate.parse(k.booking_at).isBefore(LocalDate.now()) == "expired".equals(q.get("type")))
                        mine.add(gson.toJsonTree(k));
                return page(mine, page, pageUrl);
            case "DELETE bookings/#/cancel":
                auth(me);
                for (Booking k : bookings)
                    if (k.id == id && k.memberId == me.id) {
                        bookings.remove(k);
                        return "The booking was cancelled.";
                    }
                throw new Fail(404, "No such booking.");
            case "POST tickets":
                tickets.add(b);
                return "Your message was sent.";
            case "POST pharmacy/request-drug":
                Map<String, String> request = new HashMap<>();
                for (Map.Entry<String, byte[]> e : multipart(contentType, raw).entrySet())
                    request.put(e.getKey(), new String(e.getValue(), UTF_8));
                if (request.get("name") == null || request.get("name").isEmpty())
                    throw new Fail(422, "The name field is required.");
                drugRequests.add(request);
                return "Your request was sent.";
        }
        throw new Fail(404, "Not found: " + ex.getRequestMethod() + " " + path);
    }

    void book(Member me, JsonObject b) {
        JsonObject service = find("services", num(b, "service_id"));
        LocalDate date;
        try {
            date = LocalDate.parse(str(b, "booking_at"));
        } catch (Exception e) {
            throw new Fail(422, "The booking date is not valid.");
        }
        if (date.isBefore(LocalDate.now())) throw new Fail(422, "The booking date must be today or later.");
        Booking k = new Booking();
        if (num(b, "department_id") > 0)
            k.department = find("departments", num(b, "department_id"));
        if (num(b, "doctor_id") > 0)
            k.doctor = find("doctors", num(b, "doctor_id"));
        if (num(b, "service_id") == 1 && (k.department == null || k.doctor == null
                || num(k.doctor.getAsJsonObject(), "department_id") != num(b, "department_id")))
            throw new Fail(422, "Choose a section and a doctor of that section.");
        k.id = nextId++;
        k.memberId = me.id;
        k.service = service;
        k.full_name = str(b, "full_name") != null ? str(b, "full_name") : me.full_name;
        k.booking_at = date.toString();
        k.notes = str(b, "notes");
        bookings.add(k);
    }

    Member auth(Member me) {
        if (me == null) throw new Fail(401, "Unauthenticated.");
        return me;
    }

    void sendCode(String mobile) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(mobile, code);
        System.out.println("ApiServer: code for " + mobile + ": " + code);
    }

    Member checkCode(JsonObject b) {
        Member m = member(str(b, "mobile"));
        if (m == null || !String.valueOf(str(b, "code")).equals(codes.get(m.mobile)))
            throw new Fail(422, "The code is not valid.");
        codes.remove(m.mobile);
        return m;
    }

    JsonObject find(String list, int id) {
        for (JsonElement e : seed.getAsJsonArray(list))
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        throw new Fail(404, "No such item in " + list + ": " + id);
    }

    // items of the list whose field holds the text (case aside), or equals it for numbers
    JsonArray where(String list, String field, String text) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray(list)) {
            String v = e.getAsJsonObject().get(field).getAsString();
            if (e.getAsJsonObject().get(field).getAsJsonPrimitive().isNumber() ? v.equals(text)
                    : v.toLowerCase().contains(text.toLowerCase())) out.add(e);
        }
        return out;
    }

    JsonObject page(JsonArray all, int page, String url) {
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) items.add(all.get(i));
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.addProperty("next_page_url", all.size() > page * 10 ? url + (page + 1) : null);
        return o;
    }

    static String str(JsonObject b, String key) {
        return b.has(key) && !b.get(key).isJsonNull() ? b.get(key).getAsString() : null;
    }

    static int num(JsonObject b, String key) {
        return b.has(key) && !b.get(key).isJsonNull() ? b.get(key).getAsInt() : 0;
    }

    // a tiny multipart/form-data reader: part name -> content
    static Map<String, byte[]> multipart(String type, byte[] raw) {
        Map<String, byte[]> parts = new HashMap<>();
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        for (String part : new String(raw, ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head > 0 && name.find() && name.start() < head)
                parts.put(name.group(1), part.substring(head + 4, part.length() - 2).getBytes(ISO_8859_1));
        }
        return parts;
    }
}
