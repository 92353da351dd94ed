/*
 * StubBackend: a stand-in for the app's company backend, NOT the real service.
 * It keeps real state in memory (accounts, tokens, measurements, diner amounts, notes, scale
 * parameters, statuses, sync_v2 datasets, registrations) and has no canned answers: every reply
 * is computed from what was seeded through the Java hooks or posted by the app.
 * HTTPS only (JDK HttpsServer), bound to 127.0.0.1, serving every path whatever the Host header;
 * the app's host names are mapped to 127.0.0.1 by stubs/hosts (-Djdk.net.hosts.file).
 */
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubBackend {

    /** One company account, created by addAccount. */
    private static final class Account {
        final String code;
        final String companyName;
        final JSONObject config;                                  // get_waste_scale JSON as seeded
        final List<JSONObject> measurements = new ArrayList<>();
        final Set<String> measurementKeys = new HashSet<>();      // dedupe keys
        final Map<String, JSONArray> diners = new LinkedHashMap<>();   // date -> amounts as posted
        final Map<String, String> notes = new LinkedHashMap<>();       // date -> comment
        final Map<Long, JSONObject> scaleParams = new LinkedHashMap<>(); // device id -> {slope, tare}
        final Map<String, JSONObject> statuses = new LinkedHashMap<>();  // status id -> latest status
        final JSONArray errors = new JSONArray();                      // all posted status errors

        Account(String code, String companyName, JSONObject config) {
            this.code = code;
            this.companyName = companyName;
            this.config = config;
        }
    }

    /** A reply: status, body (null = none), content type, extra headers. */
    private record Reply(int status, byte[] body, String type, Map<String, String> headers) {
        static Reply json(int status, Object json) {
            return new Reply(status, json.toString().getBytes(StandardCharsets.UTF_8), "application/json", Map.of());
        }
        static Reply empty(int status) {
            return new Reply(status, null, "application/json", Map.of());
        }
    }

    private static final String API = "/api/consumer/";

    private final int requestedPort;
    private final File keystore;
    private final char[] password;
    private HttpsServer server;
    private ExecutorService executor;
    private final SecureRandom random = new SecureRandom();

    // All state below is guarded by "this".
    private final Map<String, Account> accounts = new LinkedHashMap<>();     // registration code -> account
    private final Map<String, Account> tokens = new LinkedHashMap<>();       // token -> account
    private final Map<String, Long> tokenAppIds = new LinkedHashMap<>();     // token -> app_id
    private final JSONArray registrations = new JSONArray();                 // register bodies + token
    private final Map<Long, JSONArray> syncV2 = new LinkedHashMap<>();       // app_id -> deviceDatasets
    private final Map<String, byte[]> artifacts = new HashMap<>();           // path -> bytes
    private final Map<String, ArrayDeque<Integer>> failures = new HashMap<>(); // path -> queued statuses
    private JSONObject policy = new JSONObject();
    private boolean healthy = true;

    public StubBackend(int port, File keystore, char[] password) {
        this.requestedPort = port;
        this.keystore = keystore;
        this.password = password.clone();
    }

    // ---- lifecycle ----

    public void start() throws IOException {
        try {
            KeyStore ks = KeyStore.getInstance(keystore, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("cannot set up TLS from " + keystore, e);
        }
        server.createContext("/", this::exchange);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    /** The bound port (useful when constructed with port 0). */
    public int port() {
        return server != null ? server.getAddress().getPort() : requestedPort;
    }

    // ---- seeding and reading hooks ----

    public synchronized void addAccount(String registrationCode, String companyName, JSONObject config) {
        accounts.put(registrationCode, new Account(registrationCode, companyName, copy(config)));
    }

    /** check_version v2 answer, returned as stored; v1 answers are built from it. */
    public synchronized void setPolicy(JSONObject policy) {
        this.policy = copy(policy);
    }

    public synchronized void setArtifact(String path, byte[] bytes) {
        artifacts.put(path, bytes.clone());
    }

    /** The next call to path answers status (an error JSON body for status >= 400, else empty). */
    public synchronized void failNext(String path, int status) {
        failures.computeIfAbsent(path, p -> new ArrayDeque<>()).add(status);
    }

    public synchronized void setHealthy(boolean healthy) {
        this.healthy = healthy;
    }

    /** A copy of everything stored. */
    public synchronized JSONObject state() {
        try {
            JSONObject accs = new JSONObject();
            for (Account a : accounts.values()) {
                JSONObject params = new JSONObject();
                for (Map.Entry<Long, JSONObject> e : a.scaleParams.entrySet()) params.put(e.getKey().toString(), e.getValue());
                accs.put(a.code, new JSONObject()
                        .put("company_name", a.companyName)
                        .put("config", a.config)
                        .put("measurements", new JSONArray(a.measurements))
                        .put("diners", new JSONObject(a.diners))
                        .put("notes", new JSONObject(a.notes))
                        .put("scale_parameters", params)
                        .put("statuses", new JSONObject(a.statuses))
                        .put("errors", a.errors));
            }
            JSONObject toks = new JSONObject();
            for (Map.Entry<String, Account> e : tokens.entrySet())
                toks.put(e.getKey(), new JSONObject().put("code", e.getValue().code).put("app_id", tokenAppIds.get(e.getKey())));
            JSONObject sync = new JSONObject();
            for (Map.Entry<Long, JSONArray> e : syncV2.entrySet()) sync.put(e.getKey().toString(), e.getValue());
            JSONObject all = new JSONObject()
                    .put("accounts", accs).put("tokens", toks).put("registrations", registrations)
                    .put("sync_v2", sync).put("policy", policy).put("healthy", healthy);
            return new JSONObject(all.toString()); // deep copy, so callers cannot change the state
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP plumbing ----

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] body = ex.getRequestBody().readAllBytes(); // chunked bodies are decoded by HttpServer
            reply = handle(ex.getRequestMethod(), ex.getRequestURI().getPath(),
                    ex.getRequestHeaders().getFirst("permanent-token"), new String(body, StandardCharsets.UTF_8));
        } catch (Exception e) {
            reply = Reply.json(500, errorBody("stub failure: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type());
        reply.headers().forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        boolean noBody = reply.body() == null || reply.body().length == 0 || ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(reply.status(), noBody ? -1 : reply.body().length);
        if (!noBody) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body());
            }
        }
        ex.close();
    }

    /** Routes one request; runs under the state lock. */
    private synchronized Reply handle(String method, String path, String token, String body) throws JSONException {
        ArrayDeque<Integer> queued = failures.get(path);
        if (queued != null && !queued.isEmpty()) {
            int status = queued.poll();
            return status >= 400 ? Reply.json(status, errorBody("injected failure " + status)) : Reply.empty(status);
        }
        if (path.equals("/health") && (method.equals("HEAD") || method.equals("GET"))) {
            return Reply.empty(healthy ? 200 : 503);
        }
        if (artifacts.containsKey(path) && (method.equals("GET") || method.equals("HEAD"))) {
            return new Reply(200, artifacts.get(path), "application/vnd.android.package-archive", Map.of());
        }
        boolean get = path.equals(API + "get_waste_scale.php");
        if (!path.startsWith(API) && !path.equals("/api/external/sync_v2.php")) return Reply.json(404, errorBody("not found"));
        if (!method.equals(get ? "GET" : "POST")) return Reply.json(405, errorBody("method not allowed"));

        // Endpoints without a token.
        switch (path) {
            case API + "register_app.php": return register(body);
            case API + "check_version.php": return checkVersion(body);
            case "/api/external/sync_v2.php": return syncV2(body);
            default: break;
        }
        // Every other endpoint needs a known permanent-token.
        Account acc = token == null ? null : tokens.get(token);
        if (acc == null) return Reply.json(403, errorBody("missing or unknown permanent-token"));
        switch (path) {
            case API + "get_waste_scale.php": return Reply.json(200, wasteScale(acc));
            case API + "sync_weight_scale_v2.php": return syncWeight(acc, body);
            case API + "get_diner_amount.php": return getDiners(acc, object(body));
            case API + "set_diner_amount.php": return setDiners(acc, object(body));
            case API + "set_scale_parameters.php": return setScaleParams(acc, object(body));
            case API + "mobile_app_status.php": return status(acc, object(body));
            case API + "get_food_waste_daily_note.php": return getNote(acc, object(body));
            case API + "set_food_waste_daily_note.php": return setNote(acc, object(body));
            default: return Reply.json(404, errorBody("not found"));
        }
    }

    // ---- endpoints ----

    /** register_app: known code -> fresh token bound to account and app_id, company_name in body. */
    private Reply register(String body) throws JSONException {
        JSONObject req = object(body);
        if (req == null || !req.has("code")) return Reply.json(400, errorBody("code missing"));
        Account acc = accounts.get(req.optString("code"));
        if (acc == null) return Reply.json(403, errorBody("unknown registration code"));
        String t = issueToken(req.optString("code"), req.optLong("app_id"));
        registrations.put(copy(req).put("token", t));
        return new Reply(200, new JSONObject().put("company_name", acc.companyName).toString().getBytes(StandardCharsets.UTF_8),
                "application/json", Map.of("permanent-token", t));
    }

    /** A fresh token bound to the account of a known registration code and to app_id. */
    public synchronized String issueToken(String registrationCode, long appId) {
        byte[] raw = new byte[24];
        random.nextBytes(raw);
        StringBuilder token = new StringBuilder();
        for (byte b : raw) token.append(String.format("%02x", b));
        String t = token.toString();
        tokens.put(t, accounts.get(registrationCode));
        tokenAppIds.put(t, appId);
        return t;
    }

    /**
     * get_waste_scale: the seeded config with stored slope/tare applied to its devices. The tare is
     * posted as the raw zero reading and read back by DataHandler times 1000, so it is served / 1000.
     */
    private JSONObject wasteScale(Account acc) throws JSONException {
        JSONObject out = copy(acc.config);
        for (String key : new String[] {"scale_devices", "wss_devices"}) {
            JSONArray devices = out.optJSONArray(key);
            for (int i = 0; devices != null && i < devices.length(); i++) {
                JSONObject d = devices.optJSONObject(i);
                JSONObject p = d == null ? null : acc.scaleParams.get(d.optLong("id"));
                if (p != null) d.put("slope", p.get("slope")).put("tare", p.getDouble("tare") / 1000.0);
            }
        }
        return out;
    }

    /**
     * sync_weight_scale_v2. Every posted measurement is appended unless an identical one
     * (deviceUid+timestamp+category+weight) is stored. Answer:
     * error 1 if some category is not a subcategory id of the account's food_waste_categories;
     * else error 2 if settings.food_production_in_use is true and, for a day on which this post
     * carried production (type 1), the stored waste (type 2) weight of that day exceeds the stored
     * production weight; else error 0. Days come from the timestamp (seconds or milliseconds since
     * the epoch) in the JVM's default time zone.
     */
    private Reply syncWeight(Account acc, String body) throws JSONException {
        JSONArray posted;
        try {
            posted = new JSONArray(body);
        } catch (JSONException e) {
            return Reply.json(400, errorBody("body must be a JSON array"));
        }
        Set<Long> known = new HashSet<>();
        JSONArray cats = acc.config.optJSONArray("food_waste_categories");
        for (int i = 0; cats != null && i < cats.length(); i++) {
            JSONObject c = cats.optJSONObject(i);
            JSONArray subs = c == null ? null : c.optJSONArray("subcategories");
            for (int j = 0; subs != null && j < subs.length(); j++) {
                JSONObject s = subs.optJSONObject(j);
                if (s != null && s.has("id")) known.add(s.optLong("id"));
            }
        }
        boolean unknownCategory = false;
        Set<String> productionDays = new HashSet<>();
        for (int i = 0; i < posted.length(); i++) {
            JSONObject m = posted.optJSONObject(i);
            if (m == null) return Reply.json(400, errorBody("array items must be objects"));
            if (!m.has("category") || !known.contains(m.optLong("category"))) unknownCategory = true;
            if (m.optInt("type") == 1) productionDays.add(day(m));
            String key = m.opt("deviceUid") + "|" + m.opt("timestamp") + "|" + m.opt("category") + "|" + m.opt("weight");
            if (acc.measurementKeys.add(key)) acc.measurements.add(copy(m));
        }
        if (unknownCategory) return Reply.json(200, new JSONObject().put("error", 1));
        JSONObject settings = acc.config.optJSONObject("settings");
        if (settings != null && settings.optBoolean("food_production_in_use")) {
            for (String d : productionDays) {
                double waste = 0, production = 0;
                for (JSONObject m : acc.measurements) {
                    if (!day(m).equals(d)) continue;
                    if (m.optInt("type") == 2) waste += m.optDouble("weight", 0);
                    if (m.optInt("type") == 1) production += m.optDouble("weight", 0);
                }
                if (waste > production) return Reply.json(200, new JSONObject().put("error", 2));
            }
        }
        return Reply.json(200, new JSONObject().put("error", 0));
    }

    /** get_diner_amount: stored rows of that date; names from config diner_categories when known. */
    private Reply getDiners(Account acc, JSONObject req) throws JSONException {
        if (req == null || !req.has("date")) return Reply.json(400, errorBody("date missing"));
        JSONArray stored = acc.diners.get(req.optString("date"));
        JSONArray out = new JSONArray();
        for (int i = 0; stored != null && i < stored.length(); i++) {
            JSONObject a = stored.getJSONObject(i);
            JSONObject row = new JSONObject();
            if (a.has("id") && !a.isNull("id")) {
                row.put("id", a.get("id"));
                String name = dinerName(acc, a.optLong("id"));
                if (name != null) row.put("name", name);
            }
            row.put("adult", a.optInt("adult"));
            out.put(row);
        }
        return Reply.json(200, out);
    }

    private static String dinerName(Account acc, long id) {
        JSONArray cats = acc.config.optJSONArray("diner_categories");
        for (int i = 0; cats != null && i < cats.length(); i++) {
            JSONObject c = cats.optJSONObject(i);
            if (c != null && c.optLong("id") == id && c.has("name")) return c.optString("name");
        }
        return null;
    }

    /** set_diner_amount: {date, amounts:[{id?, adult}]} replaces what is stored for that date. */
    private Reply setDiners(Account acc, JSONObject req) throws JSONException {
        if (req == null || !req.has("date") || req.optJSONArray("amounts") == null)
            return Reply.json(400, errorBody("date or amounts missing"));
        acc.diners.put(req.optString("date"), new JSONArray(req.getJSONArray("amounts").toString()));
        return Reply.json(200, new JSONObject());
    }

    /**
     * set_scale_parameters: {id, slope, tare} stored as posted; get_waste_scale serves the slope
     * as stored and the tare divided by 1000.
     */
    private Reply setScaleParams(Account acc, JSONObject req) throws JSONException {
        if (req == null) return Reply.json(400, errorBody("bad JSON"));
        long id = req.optLong("id");
        boolean found = false;
        for (String key : new String[] {"scale_devices", "wss_devices"}) {
            JSONArray devices = acc.config.optJSONArray(key);
            for (int i = 0; devices != null && i < devices.length(); i++) {
                JSONObject d = devices.optJSONObject(i);
                if (d != null && d.has("id") && d.optLong("id") == id) found = true;
            }
        }
        if (!req.has("id") || !found) return Reply.json(404, errorBody("unknown device " + req.opt("id")));
        acc.scaleParams.put(id, new JSONObject().put("slope", req.opt("slope")).put("tare", req.opt("tare")));
        return Reply.json(200, new JSONObject());
    }

    /** mobile_app_status: latest status per id (the "" key when id is absent); errors appended. */
    private Reply status(Account acc, JSONObject req) throws JSONException {
        if (req == null) return Reply.json(400, errorBody("bad JSON"));
        acc.statuses.put(req.optString("id", ""), copy(req));
        JSONArray errs = req.optJSONArray("errors");
        for (int i = 0; errs != null && i < errs.length(); i++) acc.errors.put(errs.get(i));
        return Reply.json(200, new JSONObject());
    }

    private Reply getNote(Account acc, JSONObject req) throws JSONException {
        if (req == null || !req.has("date")) return Reply.json(400, errorBody("date missing"));
        return Reply.json(200, new JSONObject().put("comment", acc.notes.getOrDefault(req.optString("date"), "")));
    }

    private Reply setNote(Account acc, JSONObject req) throws JSONException {
        if (req == null || !req.has("date")) return Reply.json(400, errorBody("date missing"));
        acc.notes.put(req.optString("date"), req.optString("comment", ""));
        return Reply.json(200, new JSONObject());
    }

    /** check_version: schema_version 2 -> stored policy; v1 -> major/minor/patch/date/url from it, or {}. */
    private Reply checkVersion(String body) throws JSONException {
        JSONObject req = object(body);
        if (req == null) return Reply.json(400, errorBody("bad JSON"));
        if (req.optInt("schema_version") == 2) return Reply.json(200, policy);
        JSONObject v1 = new JSONObject();
        if (policy.has("major") && policy.has("minor") && policy.has("date")) {
            for (String k : new String[] {"major", "minor", "patch", "date", "url"})
                if (policy.has(k)) v1.put(k, policy.get(k));
        }
        return Reply.json(200, v1);
    }

    /** sync_v2 (no token): id must be a registered app_id; deviceDatasets appended under it. */
    private Reply syncV2(String body) throws JSONException {
        JSONObject req = object(body);
        if (req == null) return Reply.json(400, errorBody("bad JSON"));
        long id = req.optLong("id");
        if (!req.has("id") || !tokenAppIds.containsValue(id)) return Reply.json(403, errorBody("unknown id"));
        JSONArray list = syncV2.computeIfAbsent(id, k -> new JSONArray());
        JSONArray sets = req.optJSONArray("deviceDatasets");
        for (int i = 0; sets != null && i < sets.length(); i++) list.put(sets.get(i));
        return Reply.json(200, new JSONObject().put("error", 0));
    }

    // ---- helpers ----

    /** Parses a JSON object, or null when the text is not one. */
    private static JSONObject object(String body) {
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONObject errorBody(String message) {
        try {
            return new JSONObject().put("error_message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** yyyy-MM-dd of a measurement's timestamp (values above 1e11 are taken as milliseconds). */
    private static String day(JSONObject m) {
        long ts = m.optLong("timestamp");
        Instant t = ts > 100_000_000_000L ? Instant.ofEpochMilli(ts) : Instant.ofEpochSecond(ts);
        return t.atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }

    /**
     * Standalone run: keystore path, password, optional port (default 443), optional seed file
     * {"accounts":[{"code","company_name","config"}], "policy":{...}}. Runs until killed.
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: StubBackend <keystore.p12> <password> [port] [seed.json]");
            System.exit(2);
        }
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 443;
        StubBackend stub = new StubBackend(port, new File(args[0]), args[1].toCharArray());
        if (args.length > 3) {
            JSONObject seed = new JSONObject(Files.readString(new File(args[3]).toPath()));
            JSONArray accs = seed.optJSONArray("accounts");
            for (int i = 0; accs != null && i < accs.length(); i++) {
                JSONObject a = accs.getJSONObject(i);
                stub.addAccount(a.getString("code"), a.optString("company_name", ""), a.optJSONObject("config") != null ? a.getJSONObject("config") : new JSONObject());
            }
            if (seed.has("policy")) stub.setPolicy(seed.getJSONObject("policy"));
        }
        stub.start();
        System.out.println("StubBackend listening on https://127.0.0.1:" + stub.port() + "/ (all paths, any host)");
        Thread.currentThread().join();
    }
}
