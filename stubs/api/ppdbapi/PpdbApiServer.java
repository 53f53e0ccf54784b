// Stand-in for the admission API server, for tests and local runs only (not part of the app).
// It answers just the calls the app makes, computing every answer from /ppdb-data.json.
package ppdbapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class PpdbApiServer {
    private static final String PREFIX = "/api/apps/";
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final JsonObject db;
    private final AtomicInteger answered = new AtomicInteger();
    private HttpServer server;
    private ExecutorService executor;

    /** Thrown by a handler to answer with an error envelope. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Fail(int code, String status) { super(status); this.code = code; }
    }

    public PpdbApiServer() {
        try (InputStream in = PpdbApiServer.class.getResourceAsStream("/ppdb-data.json")) {
            if (in == null) throw new IllegalStateException("class-path resource /ppdb-data.json not found");
            db = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read /ppdb-data.json", e);
        }
    }

    /** Binds 127.0.0.1 on a free port and returns the base URL, e.g. http://127.0.0.1:40123/api/apps/ */
    public synchronized String start() throws IOException {
        if (server != null) throw new IllegalStateException("already started");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newFixedThreadPool(2, r -> {
            Thread t = new Thread(r, "ppdb-api-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    /** How many requests have been answered so far. */
    public int requests() { return answered.get(); }

    private void handle(HttpExchange ex) throws IOException {
        int http = 200;
        JsonObject env = new JsonObject();
        try {
            JsonElement data = route(ex);
            env.addProperty("code", 200);
            env.addProperty("status", "success");
            env.add("data", data == null ? JsonNull.INSTANCE : data);
        } catch (Fail f) {
            http = f.code;
            env.addProperty("code", f.code);
            env.addProperty("status", f.getMessage());
            env.add("data", JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            http = 500;
            env.addProperty("code", 500);
            env.addProperty("status", "error");
            env.add("data", JsonNull.INSTANCE);
        }
        byte[] bytes = gson.toJson(env).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        answered.incrementAndGet();
        ex.sendResponseHeaders(http, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!path.startsWith(PREFIX)) throw new Fail(404, "not found");
        path = path.substring(PREFIX.length()).replaceAll("/+$", "");
        JsonObject body = readBody(ex);
        if (path.equals("regions")) return db.get("cities");
        if (path.equals("regions/zonation")) return regionZonation(body);
        if (path.equals("registrant/search")) return findRegistrant("code", str(body, "search"), false);
        if (path.startsWith("registrant/detail/"))
            return findRegistrant("_id", path.substring("registrant/detail/".length()), true);
        if (path.equals("school")) return schools(body, query(ex.getRequestURI().getRawQuery()));
        if (path.equals("zonation")) return zonation(str(body, "region"));
        throw new Fail(404, "not found");
    }

    private JsonObject readBody(HttpExchange ex) throws IOException {
        String text;
        try (InputStream in = ex.getRequestBody()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
        if (text.isEmpty()) return new JsonObject();
        try {
            JsonElement e = gson.fromJson(text, JsonElement.class);
            if (e == null || e.isJsonNull()) return new JsonObject();
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (JsonParseException ignored) {
            // answered below
        }
        throw new Fail(400, "bad request");
    }

    private JsonArray regionZonation(JsonObject body) {
        String city = str(body, "city"), district = str(body, "district");
        JsonArray rows = new JsonArray();
        for (JsonObject s : list("subdistricts")) {
            if (!city.isEmpty() && !city.equalsIgnoreCase(str(s, "city"))) continue;
            if (!district.isEmpty() && !district.equalsIgnoreCase(str(s, "district"))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("code", str(s, "code"));
            row.addProperty("province", str(db, "province"));
            row.addProperty("city", str(s, "city"));
            row.addProperty("district", str(s, "district"));
            row.addProperty("subdistrict", str(s, "subdistrict"));
            rows.add(row);
        }
        return rows;
    }

    private JsonObject findRegistrant(String field, String value, boolean required) {
        for (JsonObject r : list("registrants"))
            if (!value.isEmpty() && value.equals(str(r, field))) return r;
        if (required) throw new Fail(404, "not found");
        return null;
    }

    private JsonObject schools(JsonObject body, Map<String, String> q) {
        String city = str(body, "city"), name = str(body, "name").toLowerCase();
        int page = Math.max(1, num(q.get("page"), 1)), limit = num(q.get("limit"), 10);
        if (limit < 1) limit = 10;
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject s : list("schools"))
            if ((city.isEmpty() || city.equalsIgnoreCase(str(s, "address_city")))
                    && str(s, "name").toLowerCase().contains(name)) hits.add(s);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(hits.size(), page * limit); i++) data.add(hits.get(i));
        JsonObject res = new JsonObject();
        res.addProperty("currentPage", page);
        res.addProperty("totalPage", (hits.size() + limit - 1) / limit);
        res.addProperty("totalData", hits.size());
        res.add("data", data);
        return res;
    }

    private JsonObject zonation(String code) {
        JsonObject sub = null;
        for (JsonObject s : list("subdistricts")) if (str(s, "code").equals(code)) sub = s;
        if (sub == null) throw new Fail(404, "not found");
        Set<String> own = zoneKeys(sub);
        // Subdistricts sharing a zone, keyed by city|district|subdistrict to place schools.
        JsonArray region = new JsonArray();
        Set<String> places = new LinkedHashSet<>();
        for (JsonObject s : list("subdistricts")) {
            Set<String> z = zoneKeys(s);
            z.retainAll(own);
            if (z.isEmpty()) continue;
            region.add(str(s, "code"));
            places.add(place(str(s, "city"), str(s, "district"), str(s, "subdistrict")));
        }
        JsonArray schools = new JsonArray();
        for (JsonObject s : list("schools")) {
            if (!places.contains(place(str(s, "address_city"), str(s, "address_district"), str(s, "address_subdistrict"))))
                continue;
            JsonObject o = new JsonObject();
            for (String f : new String[]{"name", "coordinate_lat", "coordinate_lng", "address_city",
                    "address_district", "address_subdistrict", "address"}) o.addProperty(f, str(s, f));
            o.addProperty("jarak", 0.0);
            schools.add(o);
        }
        Map<String, JsonObject> zones = new HashMap<>();
        for (JsonObject z : list("zones")) zones.put(key(str(z, "city"), str(z, "zonasi")), z);
        JsonArray zonation = new JsonArray(), near = new JsonArray();
        Set<String> seen = new LinkedHashSet<>(own);
        for (String k : own) {
            zonation.add(zoneName(k));
            JsonObject z = zones.get(k);
            if (z == null) continue;
            for (JsonElement n : z.getAsJsonArray("near")) {
                String nk = key(str(n.getAsJsonObject(), "city"), str(n.getAsJsonObject(), "zonasi"));
                if (seen.add(nk)) near.add(zoneName(nk));
            }
        }
        JsonObject res = new JsonObject();
        res.add("region", region);
        res.add("school_id", schools);
        res.add("near", near);
        res.add("regionName", new JsonArray());
        res.add("zonation", zonation);
        return res;
    }

    private static Set<String> zoneKeys(JsonObject sub) {
        Set<String> keys = new LinkedHashSet<>();
        for (JsonElement z : sub.getAsJsonArray("zones")) keys.add(key(str(sub, "city"), z.getAsString()));
        return keys;
    }

    private static String key(String city, String zonasi) { return city.toUpperCase() + "|" + zonasi.toUpperCase(); }

    private static String place(String city, String district, String subdistrict) {
        return (city + "|" + district + "|" + subdistrict).toUpperCase();
    }

    private static JsonObject zoneName(String key) {
        String[] p = key.split("\\|", 2);
        JsonObject o = new JsonObject();
        o.addProperty("city", p[0]);
        o.addProperty("zonasi", p[1]);
        return o;
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(name)) out.add(e.getAsJsonObject());
        return out;
    }

    /** A string member, "" when absent or null; numbers and booleans as their text. */
    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }

    private static int num(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "bad request");
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
