// Stand-in for the app's backend (not the real server), written for running and testing the app here.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One small HTTP server answering the app's Retrofit routes (auth/*, billing/*, web/*, the relay
 * routes and chat/tts) from memory. Sign-in is by an emailed-code stand-in whose codes are printed
 * to stdout and readable through {@link #lastCode}; billing always answers "unpaid"; the relay
 * echoes the last user message. Nothing is persisted; every instance starts empty.
 */
public final class BackendStub {
    static final String FREE = "FREE";
    static final long TOKENS_PER_MONTH = 10_000_000L;
    static final long CODE_TTL_MS = 10 * 60_000L, ACCESS_TTL_MS = 60 * 60_000L, REFRESH_TTL_MS = 30L * 24 * 3600_000L;
    static final List<String> LEGAL_KINDS = List.of("TERMS", "EULA", "USAGE", "PRIVACY");
    static final Map<String, String> LEGAL_TITLES = Map.of("TERMS", "Terms of Service",
            "EULA", "End User License Agreement", "USAGE", "Usage Policy", "PRIVACY", "Privacy Policy");
    static final String LEGAL_VERSION = "stub-1";
    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final SecureRandom random = new SecureRandom();
    final long startedAt = System.currentTimeMillis();
    final Object lock = new Object();
    private final List<Route> routes = new ArrayList<>();
    /** The pause between two streamed pieces of a reply. */
    static final long STREAM_PACE_MS = 40;
    static final long IMAGE_PACE_MS = 500;

    private final HttpServer server;
    private final ExecutorService pool;
    private Security security;
    private Gmail gmail;
    private VoiceRoom voiceRooms;

    // Accounts, pending codes and sessions. Guarded by lock.
    final Map<String, Web.Account> accountsByEmail = new HashMap<>(), accountsById = new HashMap<>();
    private final Map<String, String[]> pendingCodes = new HashMap<>(); // email -> {code, expiresAt, attempts}
    private final Map<String, String> lastCodes = new HashMap<>();      // email -> last code sent (any purpose)
    private final Map<String, Session> byAccess = new HashMap<>(), byRefresh = new HashMap<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();

    // ---------------------------------------------------------------- public API

    public static BackendStub start(int port) throws IOException { return new BackendStub(port); }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { server.stop(0); pool.shutdownNow(); }

    /** The last code this server "sent" to the email (sign-in or account-deletion), or null. */
    public String lastCode(String email) {
        synchronized (lock) { return lastCodes.get(normEmail(email)); }
    }

    /** What an authenticator app set up with the secret this server issued to the email shows now, or null. */
    public String authenticatorCode(String email) {
        synchronized (lock) {
            Web.Account a = accountsByEmail.get(normEmail(email));
            String secret = a == null ? null : security.secretOf(a);
            return secret == null ? null : Security.code(secret, System.currentTimeMillis() / Security.STEP_MS);
        }
    }

    /** A mail from [from] arrives in the inbox of the Google account [to] (the stand-in's Gmail, see Gmail.java). */
    public void mail(String to, String from, String subject, String body) { gmail.mail(to, from, subject, body); }

    /** The user says [words] into the running voice room (its agent hears them); false when no room runs. */
    public boolean hear(String words) { return voiceRooms.hear(words); }

    /** The next model download is cut after this many bytes, as a lost connection would cut it. */
    public void cutNextModelDownloadAfter(long bytes) { security.cutNextDownloadAfter(bytes); }


    /**
     * The relay (chat, chat/stream) answers the next [count] requests with 503, as a relay outage would; the start
     * command sets the first count with -Drai.relay.fail=N.
     */
    public void failRelay(int count) { relayFailures.set(count); }

    private final java.util.concurrent.atomic.AtomicInteger relayFailures =
            new java.util.concurrent.atomic.AtomicInteger(Integer.getInteger("rai.relay.fail", 0));

    /** Throws the relay outage while failures are still owed (the streamed chat turn only: the app's background memory and title calls on "chat" don't take them). */
    private void relayOutage() {
        if (relayFailures.getAndUpdate(n -> Math.max(0, n - 1)) > 0) throw new HttpError(503, "The relay is unavailable right now");
    }

    public static void main(String[] args) throws IOException {
        BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
        System.out.println("[backend-stub] listening on " + stub.baseUrl());
    }

    private BackendStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(8, r -> { Thread t = new Thread(r, "backend-stub"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        registerAuth();
        registerBilling();
        registerRelay();
        Web.register(this);
        security = Security.register(this);
        gmail = Gmail.register(this);
        voiceRooms = VoiceRoom.register(this);
        server.start();
    }

    // ---------------------------------------------------------------- plumbing

    interface Handler { Object handle(Req r) throws Exception; }

    private record Route(String method, String[] parts, boolean needsUser, Handler handler) {}

    /** A path answered by its own handler, outside the JSON routes. */
    void context(String path, com.sun.net.httpserver.HttpHandler h) { server.createContext(path, h); }

    /** A route; "*" in the pattern matches one path segment, read back with Req.arg(i). */
    void on(String method, String pattern, boolean needsUser, Handler h) {
        routes.add(new Route(method, pattern.split("/"), needsUser, h));
    }

    static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status; final Map<String, Object> body;
        HttpError(int status, String message) {
            super(message); this.status = status; this.body = obj("error", message, "message", message);
        }
        HttpError with(String k, Object v) { body.put(k, v); return this; }
    }

    /** A non-default answer: a status, raw bytes with a content type, or server-sent events. */
    static final class Reply {
        final int status; final String type; final byte[] bytes; final List<String> events;
        Reply(int status, String type, byte[] bytes, List<String> events) {
            this.status = status; this.type = type; this.bytes = bytes; this.events = events;
        }
    }

    final class Req {
        final String method; final Headers headers; final byte[] raw;
        final List<String> args = new ArrayList<>(); final Map<String, String> query = new HashMap<>();
        Session session; Web.Account acct; private JsonObject body;
        Req(String method, Headers headers, byte[] raw) { this.method = method; this.headers = headers; this.raw = raw; }
        String arg(int i) { return args.get(i); }
        String query(String k) { return query.get(k); }
        JsonObject body() {
            if (body == null) {
                String s = new String(raw, StandardCharsets.UTF_8).trim();
                if (s.isEmpty()) return body = new JsonObject();
                JsonElement e;
                try { e = JsonParser.parseString(s); } catch (RuntimeException ex) { throw new HttpError(400, "Body is not valid JSON"); }
                if (!e.isJsonObject()) throw new HttpError(400, "Body must be a JSON object");
                body = e.getAsJsonObject();
            }
            return body;
        }
        String str(String k) { return BackendStub.str(body(), k); }
        String need(String k) {
            String v = str(k);
            if (v == null || v.isBlank()) throw new HttpError(400, "Missing field: " + k);
            return v;
        }
    }

    private void serve(HttpExchange ex) {
        Reply reply;
        try (ex) {
            try {
                reply = dispatch(ex);
            } catch (HttpError e) {
                reply = json(e.status, e.body);
            } catch (NumberFormatException e) {
                reply = json(400, obj("error", "Bad number: " + e.getMessage(), "message", "Bad number"));
            } catch (Exception e) {
                e.printStackTrace();
                reply = json(500, obj("error", "Internal error: " + e, "message", "Internal error"));
            }
            send(ex, reply);
        } catch (IOException ignored) {
            // client went away
        }
    }

    private Reply dispatch(HttpExchange ex) throws Exception {
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        List<String> segs = new ArrayList<>();
        String target = ex.getRequestURI().toString().replaceFirst("^[a-zA-Z]+://[^/]*", ""); // "//x" must stay a path
        int q = target.indexOf('?');
        String rawQuery = q < 0 ? null : target.substring(q + 1);
        for (String s : (q < 0 ? target : target.substring(0, q)).split("/")) {
            if (!s.isEmpty()) segs.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
        }
        byte[] raw = ex.getRequestBody().readAllBytes();
        // The Google API client sends its bodies gzipped.
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
            raw = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(raw)).readAllBytes();
        }
        Req r = new Req(method, ex.getRequestHeaders(), raw);
        if (rawQuery != null) {
            for (String kv : rawQuery.split("&")) {
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
                r.query.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        String path = String.join("/", segs);
        boolean pathKnown = false;
        for (Route route : routes) {
            if (!matches(route.parts, segs, r.args)) continue;
            pathKnown = true;
            if (!route.method.equals(method)) continue;
            Object result;
            synchronized (lock) {
                if (route.needsUser) authenticate(r);
                result = route.handler.handle(r);
            }
            return result instanceof Reply ? (Reply) result : json(200, result);
        }
        if (pathKnown) throw new HttpError(405, "Method " + method + " is not allowed on /" + path);
        throw new HttpError(404, "No such endpoint: " + method + " /" + path);
    }

    private static boolean matches(String[] parts, List<String> segs, List<String> args) {
        args.clear();
        if (parts.length != segs.size()) return false;
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].equals("*")) args.add(segs.get(i));
            else if (!parts[i].equals(segs.get(i))) return false;
        }
        return true;
    }

    private void send(HttpExchange ex, Reply reply) throws IOException {
        ex.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.events == null) {
            ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
            if (reply.bytes.length > 0) ex.getResponseBody().write(reply.bytes);
            return;
        }
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(reply.status, 0); // chunked
        OutputStream out = ex.getResponseBody();
        for (String data : reply.events) {
            out.write(("data: " + data + "\n\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            // One piece at a time, as a model writes, so a reply can be stopped while it streams.
            try { Thread.sleep(STREAM_PACE_MS); } catch (InterruptedException e) { Thread.currentThread().interrupt(); return; }
        }
    }

    Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8), null);
    }

    // ---------------------------------------------------------------- small helpers

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok() { return obj("success", true, "ok", true); }

    static String iso(long ms) { return ISO.format(Instant.ofEpochMilli(ms)); }

    static String now() { return iso(System.currentTimeMillis()); }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static Integer intOrNull(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        try { return e == null || e.isJsonNull() ? null : e.getAsInt(); } catch (RuntimeException ex) { throw new HttpError(400, "Field " + k + " must be a number"); }
    }

    static Boolean boolOrNull(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsBoolean();
    }

    static String normEmail(String email) { return email == null ? "" : email.trim().toLowerCase(Locale.ROOT); }

    String token() {
        byte[] b = new byte[32];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    String sixDigits() { return String.format("%06d", random.nextInt(1_000_000)); }

    static String sha256(String s) {
        try { return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))); }
        catch (Exception e) { throw new IllegalStateException(e); }
    }

    // ---------------------------------------------------------------- sessions

    static final class Session {
        String id, userId, deviceId, deviceName, deviceType, createdAt, access, refresh;
        long lastActive, accessExpires, refreshExpires;
    }

    private void authenticate(Req r) {
        String h = r.headers.getFirst("Authorization");
        if (h == null || !h.regionMatches(true, 0, "Bearer ", 0, 7)) throw new HttpError(401, "Sign in first (no Bearer token)");
        Session s = byAccess.get(h.substring(7).trim());
        if (s == null) throw new HttpError(401, "Invalid or revoked access token");
        if (s.accessExpires < System.currentTimeMillis()) throw new HttpError(401, "Access token expired");
        Web.Account a = accountsById.get(s.userId);
        if (a == null) throw new HttpError(401, "Account no longer exists");
        s.lastActive = System.currentTimeMillis();
        a.lastSeen = now();
        r.session = s;
        r.acct = a;
    }

    private Session newSession(Web.Account a, JsonObject device) {
        Session s = new Session();
        s.id = java.util.UUID.randomUUID().toString();
        s.userId = a.id;
        s.deviceId = str(device, "deviceId");
        s.deviceName = str(device, "deviceName");
        s.deviceType = str(device, "deviceType");
        s.createdAt = now();
        sessions.put(s.id, s);
        issueTokens(s);
        return s;
    }

    private void issueTokens(Session s) {
        if (s.access != null) byAccess.remove(s.access);
        if (s.refresh != null) byRefresh.remove(s.refresh);
        long t = System.currentTimeMillis();
        s.access = token(); s.refresh = token();
        s.accessExpires = t + ACCESS_TTL_MS; s.refreshExpires = t + REFRESH_TTL_MS; s.lastActive = t;
        byAccess.put(s.access, s);
        byRefresh.put(s.refresh, s);
    }

    void revoke(Session s) {
        sessions.remove(s.id);
        byAccess.remove(s.access);
        byRefresh.remove(s.refresh);
    }

    // ---------------------------------------------------------------- auth/*

    Map<String, Object> userInfo(Web.Account a) {
        return obj("id", a.id, "email", a.email, "name", a.name, "role", "user", "plan", FREE, "apiKey", null, "image", null);
    }

    private Map<String, Object> legalDoc(String kind, boolean withContent) {
        String md = "# " + LEGAL_TITLES.get(kind) + "\n\nPlaceholder text served by the local stand-in backend. "
                + "This is not the app's real " + LEGAL_TITLES.get(kind) + ".\n";
        return obj("kind", kind, "version", LEGAL_VERSION, "effectiveAt", iso(startedAt),
                "url", "https://legal.example/" + kind.toLowerCase(Locale.ROOT) + "/",
                "summary", LEGAL_TITLES.get(kind) + " (stand-in)", "contentHash", sha256(md),
                "requiresAcceptance", true, "contentMarkdown", withContent ? md : null);
    }

    Map<String, Object> legalStatus(Web.Account a) {
        List<String> needs = new ArrayList<>();
        Map<String, Object> current = new LinkedHashMap<>();
        for (String k : LEGAL_KINDS) {
            current.put(k, legalDoc(k, false));
            Map<String, String> acc = a.legalAccepted.get(k);
            if (acc == null || !LEGAL_VERSION.equals(acc.get("version"))) needs.add(k);
        }
        return obj("needsAcceptance", needs, "blocked", false, "current", current,
                "accepted", a.legalAccepted, "raiFreeAcknowledgedAt", a.raiFreeAcknowledgedAt);
    }

    private void acceptLegal(Web.Account a, List<String> kinds) {
        for (String k : kinds) {
            if (LEGAL_KINDS.contains(k)) a.legalAccepted.put(k, Map.of("version", LEGAL_VERSION, "acceptedAt", now()));
        }
    }

    /** A new session for the account, recorded as a sign-in by [method], as the sign-in routes answer it. */
    Map<String, Object> signedIn(Web.Account a, JsonObject device, Req r, String method) {
        Session s = newSession(a, device);
        recordLogin(a, r, method, true);
        return authResponse(a, s, false);
    }

    private Map<String, Object> authResponse(Web.Account a, Session s, boolean isNew) {
        return obj("token", s.access, "accessToken", s.access, "refreshToken", s.refresh, "user", userInfo(a), "isNewUser", isNew);
    }

    /** Completes [a]'s sign-up: its name, the terms it accepted (legalVersions, else all unless declined), the referral, a session. */
    private Map<String, Object> signUp(Web.Account a, Req r, String name, String method) {
        a.signedUp = true;
        if (name != null && !name.isBlank()) a.name = name.trim();
        JsonObject versions = r.body().has("legalVersions") && r.body().get("legalVersions").isJsonObject()
                ? r.body().getAsJsonObject("legalVersions") : null;
        if (versions != null) acceptLegal(a, new ArrayList<>(versions.keySet()));
        else if (!Boolean.FALSE.equals(boolOrNull(r.body(), "eulaAccepted"))) acceptLegal(a, LEGAL_KINDS);
        String ref = r.str("referralCode");
        if (ref != null) accountsById.values().stream().filter(o -> ref.equalsIgnoreCase(o.referralCode)).forEach(o -> o.referralsJoined++);
        Session s = newSession(a, r.body());
        recordLogin(a, r, method, true);
        return authResponse(a, s, true);
    }

    /** The claims of a Google ID token for this app's client: issued by Google, unexpired, with a verified email; else 401. */
    private static JsonObject googleClaims(String idToken) {
        String[] parts = idToken.split("\\.");
        JsonObject c;
        try {
            c = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new HttpError(401, "Google authentication failed: not an ID token");
        }
        String aud = str(c, "aud");
        if (!"https://accounts.google.com".equals(str(c, "iss")) || aud == null || !aud.endsWith(".apps.googleusercontent.com")
                || c.get("exp") == null || c.get("exp").getAsLong() * 1000 < System.currentTimeMillis()
                || !Boolean.TRUE.equals(boolOrNull(c, "email_verified")) || str(c, "email") == null) {
            throw new HttpError(401, "Google authentication failed: the ID token is not valid");
        }
        return c;
    }

    private void recordLogin(Web.Account a, Req r, String method, boolean success) {
        if (a == null) return;
        a.logins.add(0, obj("at", now(), "ip", "127.0.0.1", "userAgent", r.headers.getFirst("User-Agent"),
                "method", method, "success", success, "deviceId", r.str("deviceId")));
    }

    private void registerAuth() {
        on("POST", "auth/send-otp", false, r -> {
            String email = normEmail(r.need("email"));
            if (!email.matches("[^@\\s]+@[^@\\s]+")) throw new HttpError(400, "Enter a valid email address");
            String code = sixDigits();
            pendingCodes.put(email, new String[]{code, Long.toString(System.currentTimeMillis() + CODE_TTL_MS), "0"});
            lastCodes.put(email, code);
            System.out.println("[backend-stub] sign-in code for " + email + ": " + code);
            return obj("success", true, "message", "A sign-in code was sent to " + email);
        });
        on("POST", "auth/verify-otp", false, r -> {
            String email = normEmail(r.need("email"));
            String code = r.need("code").trim();
            String[] p = pendingCodes.get(email);
            Web.Account a = accountsByEmail.get(email);
            if (p == null || Long.parseLong(p[1]) < System.currentTimeMillis()) {
                pendingCodes.remove(email);
                throw new HttpError(401, "The code has expired or was never requested; ask for a new one");
            }
            if (!p[0].equals(code)) {
                int attempts = Integer.parseInt(p[2]) + 1;
                if (attempts >= 5) pendingCodes.remove(email); else p[2] = Integer.toString(attempts);
                recordLogin(a, r, "email_code", false);
                throw new HttpError(400, "Invalid verification code");
            }
            pendingCodes.remove(email);
            if (a == null) {
                a = new Web.Account(java.util.UUID.randomUUID().toString(), email, now());
                accountsByEmail.put(email, a);
                accountsById.put(a.id, a);
            }
            boolean isNew = !a.signedUp;
            a.verifiedAt = System.currentTimeMillis();
            String ticket = a.signedUp ? security.ticketFor(a, r.body()) : null;
            if (ticket != null) return obj("isNewUser", false, "message", "Enter the code from your authenticator app",
                    "totpRequired", true, "ticket", ticket);
            String deviceId = r.str("deviceId"), uid = a.id;
            boolean newDevice = deviceId == null || sessions.values().stream()
                    .noneMatch(s -> s.userId.equals(uid) && deviceId.equals(s.deviceId));
            Session s = newSession(a, r.body());
            recordLogin(a, r, "email_code", true);
            return obj("isNewUser", isNew, "accessToken", s.access, "refreshToken", s.refresh, "user", userInfo(a),
                    "message", isNew ? "Code accepted; complete sign-up to finish" : "Signed in",
                    "newDevice", newDevice, "totpRequired", false, "ticket", null);
        });
        on("POST", "auth/complete-signup", false, r -> {
            Web.Account a = accountsByEmail.get(normEmail(r.need("email")));
            if (a == null || System.currentTimeMillis() - a.verifiedAt > CODE_TTL_MS * 3) {
                throw new HttpError(410, "Verify the email code first, then complete sign-up");
            }
            if (a.signedUp) throw new HttpError(409, "An account with this email already exists");
            String deviceId = r.str("deviceId"), uid = a.id; // drop the verify-otp session the app did not keep
            if (deviceId != null) new ArrayList<>(sessions.values()).stream()
                    .filter(x -> x.userId.equals(uid) && deviceId.equals(x.deviceId)).forEach(this::revoke);
            return signUp(a, r, r.str("name"), "signup");
        });
        // A Google ID token (Play services' stand-in issues it) signs in its email's account; a new account needs the terms accepted.
        on("POST", "auth/google", false, r -> {
            JsonObject claims = googleClaims(r.need("idToken"));
            String email = normEmail(str(claims, "email"));
            Web.Account a = accountsByEmail.get(email);
            if (a != null && a.signedUp) {
                String ticket = security.ticketFor(a, r.body());
                if (ticket != null) return obj("isNewUser", false, "message", "Enter the code from your authenticator app",
                        "totpRequired", true, "ticket", ticket);
                return signedIn(a, r.body(), r, "google");
            }
            if (!Boolean.TRUE.equals(boolOrNull(r.body(), "eulaAccepted"))) throw new HttpError(400, "EULA acceptance required for a new account");
            if (a == null) {
                a = new Web.Account(java.util.UUID.randomUUID().toString(), email, now());
                accountsByEmail.put(email, a);
                accountsById.put(a.id, a);
            }
            return signUp(a, r, str(claims, "name"), "google");
        });
        on("POST", "auth/refresh", false, r -> {
            Session s = byRefresh.get(r.need("refreshToken"));
            if (s == null || s.refreshExpires < System.currentTimeMillis() || !accountsById.containsKey(s.userId)) {
                throw new HttpError(401, "Invalid or expired refresh token");
            }
            issueTokens(s);
            return obj("accessToken", s.access, "refreshToken", s.refresh, "user", userInfo(accountsById.get(s.userId)));
        });
        on("GET", "auth/me", true, r -> {
            Web.Account a = r.acct;
            Web.Totals t = a.totals(0);
            return obj("id", a.id, "email", a.email, "name", a.name, "role", "user", "plan", FREE, "apiKey", null,
                    "planLimits", obj("maxRequestsPerMinute", 60, "maxRequestsPerMonth", -1, "maxTokensPerMonth", TOKENS_PER_MONTH,
                            "canUseRealTimeVoice", false, "canUseGpt4o", false, "canUseStreaming", true,
                            "voiceMinutesPerDay", 0, "priorityQueue", false),
                    "usage", obj("requestsUsed", a.totals(Web.monthStart()).requests, "requestsLimit", -1,
                            "tokensUsed", a.totals(Web.monthStart()).tokens(), "tokensLimit", TOKENS_PER_MONTH),
                    "stats", obj("totalRequests", t.requests, "totalTokens", t.tokens(), "avgDurationMs", t.avgDuration()),
                    "createdAt", a.createdAt, "lastSeen", a.lastSeen,
                    "eulaAcceptedAt", a.legalAccepted.containsKey("EULA") ? a.legalAccepted.get("EULA").get("acceptedAt") : null,
                    "legal", legalStatus(a));
        });
        on("POST", "auth/me/delete-code", true, r -> {
            r.acct.deleteCode = sixDigits();
            r.acct.deleteCodeExpires = System.currentTimeMillis() + CODE_TTL_MS;
            lastCodes.put(r.acct.email, r.acct.deleteCode);
            System.out.println("[backend-stub] account deletion code for " + r.acct.email + ": " + r.acct.deleteCode);
            return obj("success", true, "message", "A deletion code was sent to " + r.acct.email);
        });
        on("DELETE", "auth/me", true, r -> {
            Web.Account a = r.acct;
            if (a.deleteCode == null || a.deleteCodeExpires < System.currentTimeMillis()) throw new HttpError(410, "Request a deletion code first");
            if (!a.deleteCode.equals(r.need("code").trim())) throw new HttpError(400, "Invalid verification code");
            new ArrayList<>(sessions.values()).stream().filter(s -> s.userId.equals(a.id)).forEach(this::revoke);
            accountsById.remove(a.id);
            accountsByEmail.remove(a.email);
            return obj("success", true, "message", "Account and all its data were deleted");
        });
        on("GET", "auth/eula", false, r -> obj("content", legalDoc("EULA", true).get("contentMarkdown"), "version", LEGAL_VERSION));
        on("GET", "auth/legal", false, r -> obj("documents", LEGAL_KINDS.stream().map(k -> legalDoc(k, false)).toList()));
        on("GET", "auth/legal/*", false, r -> {
            String kind = r.arg(0).toUpperCase(Locale.ROOT);
            if (!LEGAL_KINDS.contains(kind)) throw new HttpError(404, "No legal document of kind " + r.arg(0));
            return legalDoc(kind, true);
        });
        on("POST", "auth/legal/accept", true, r -> {
            JsonElement kinds = r.body().get("kinds");
            List<String> list = new ArrayList<>();
            if (kinds != null && kinds.isJsonArray()) kinds.getAsJsonArray().forEach(k -> list.add(k.getAsString().toUpperCase(Locale.ROOT)));
            acceptLegal(r.acct, list.isEmpty() ? LEGAL_KINDS : list);
            // The model picker's RAI Free opt-in is an acceptance with this method; it is remembered.
            if ("rai_free_optin".equals(r.str("method"))) r.acct.raiFreeAcknowledgedAt = now();
            return obj("legal", legalStatus(r.acct));
        });
        on("GET", "auth/sessions", true, r -> obj("sessions", sessions.values().stream()
                .filter(s -> s.userId.equals(r.acct.id))
                .sorted((x, y) -> Long.compare(y.lastActive, x.lastActive))
                .map(s -> obj("id", s.id, "deviceId", s.deviceId, "deviceName", s.deviceName, "deviceType", s.deviceType,
                        "ipAddress", "127.0.0.1", "location", null, "lastActive", iso(s.lastActive), "createdAt", s.createdAt))
                .toList()));
        on("DELETE", "auth/sessions/*", true, r -> {
            Session s = sessions.get(r.arg(0));
            if (s == null || !s.userId.equals(r.acct.id)) throw new HttpError(404, "No such session");
            revoke(s);
            return ok();
        });
        on("GET", "auth/login-history", true, r -> {
            int limit = r.query("limit") == null ? 30 : Math.max(1, Integer.parseInt(r.query("limit")));
            return obj("events", r.acct.logins.subList(0, Math.min(limit, r.acct.logins.size())));
        });
        on("POST", "auth/logout-all", true, r -> {
            new ArrayList<>(sessions.values()).stream().filter(s -> s.userId.equals(r.acct.id)).forEach(this::revoke);
            return ok();
        });
        for (String p : List.of("register", "login")) {
            on("POST", "auth/" + p, false, r -> { throw new HttpError(400, "Password sign-in is not available here; use the email code"); });
        }
        on("GET", "auth/referral", true, r -> {
            if (r.acct.referralCode == null) r.acct.referralCode = token().substring(0, 8).toUpperCase(Locale.ROOT);
            return obj("code", r.acct.referralCode, "link", baseUrl() + "?ref=" + r.acct.referralCode,
                    "joined", r.acct.referralsJoined, "trialDays", 0, "trialPlan", null);
        });
    }

    // ---------------------------------------------------------------- billing/* (always unpaid)

    private void registerBilling() {
        on("GET", "billing/plans", false, r -> obj("plans", List.of(
                plan(FREE, "Free", "Everything this stand-in server offers", 0, 0),
                plan("PRO", "Pro", "Paid plan (cannot be bought on this stand-in server)", 10, 100),
                plan("MAX", "Max", "Paid plan (cannot be bought on this stand-in server)", 30, 300)), "currency", "usd"));
        on("GET", "billing/subscription", true, r -> obj("plan", FREE, "status", "none", "isActive", false, "renewsAt", null,
                "cancelAtPeriodEnd", false, "hasSubscription", false, "tokensUsed", r.acct.totals(Web.monthStart()).tokens(),
                "tokensLimit", TOKENS_PER_MONTH, "voiceMinutesUsed", 0, "voiceMinutesLimit", 30, "voiceSessionsUsed", voiceSessionsToday(r.acct),
                "voiceSessionsLimit", VOICE_SESSIONS_PER_DAY, "scheduledPlan", null, "scheduledChangeAt", null)); // voice as voice/limits says
        // A checkout opens the stand-in's own checkout page, which takes no payment: its session stays unpaid.
        on("POST", "billing/checkout", true, r -> {
            String session = "cs_" + sha256(token()).substring(0, 24);
            return obj("url", baseUrl() + "billing/checkout-page?session_id=" + session, "sessionId", session);
        });
        on("GET", "billing/checkout-page", false, r -> obj("message", "This stand-in server takes no payment"));
        on("POST", "billing/portal", true, r -> { throw new HttpError(503, "Payments are not available on this stand-in server"); });
        on("GET", "billing/verify-session", true, r -> obj("status", "unknown", "paymentStatus", "unpaid", "plan", FREE, "success", false));
        on("POST", "billing/select-plan", true, r -> {
            String plan = r.str("plan") == null ? FREE : r.str("plan");
            if (!FREE.equalsIgnoreCase(plan)) throw new HttpError(400, "Only the free plan can be selected here; payments are not available");
            return obj("success", true, "plan", FREE);
        });
        for (String p : List.of("cancel-renewal", "resume-renewal")) {
            on("POST", "billing/" + p, true, r -> { throw new HttpError(400, "No active subscription"); });
        }
    }

    private static Map<String, Object> plan(String id, String name, String desc, int monthly, int yearly) {
        return obj("id", id, "name", name, "description", desc, "features", List.of(desc), "pricing", obj("monthly", monthly, "yearly", yearly));
    }

    // ---------------------------------------------------------------- relay (chat, images, voice, tts)

    /** Text of a chat message's content: a string, or a list of {type:"text",text} / {type:"image_url"} parts. */
    static String textOf(JsonElement content) {
        if (content == null || content.isJsonNull()) return "";
        if (content.isJsonPrimitive()) return content.getAsString();
        if (!content.isJsonArray()) return content.toString();
        StringBuilder sb = new StringBuilder();
        for (JsonElement p : content.getAsJsonArray()) {
            if (p.isJsonObject() && "text".equals(str(p.getAsJsonObject(), "type")) && str(p.getAsJsonObject(), "text") != null) {
                if (sb.length() > 0) sb.append('\n');
                sb.append(str(p.getAsJsonObject(), "text"));
            }
        }
        return sb.toString();
    }

    static int imagesOf(JsonElement content) {
        int n = 0;
        if (content != null && content.isJsonArray()) {
            for (JsonElement p : content.getAsJsonArray()) {
                if (p.isJsonObject() && "image_url".equals(str(p.getAsJsonObject(), "type"))) n++;
            }
        }
        return n;
    }

    /** The tools' results the app sends as a system message: its "=== tool ===" sections, up to its instructions. */
    static void toolData(String system, StringBuilder out) {
        boolean in = false;
        for (String line : system.split("\n")) {
            if (line.startsWith("INSTRUCTIONS:") || line.matches("=+")) in = false;
            if (line.startsWith("=== ")) in = true;
            if (in && !line.isBlank()) out.append(line).append('\n');
        }
    }

    /**
     * Token counts are estimated at one per four characters, rounded up, not counted by a model's
     * tokenizer: "hello" (5 characters) gives (5 + 3) / 4 = 2, and an empty string gives 0.
     */
    static int tokens(String s) { return s.isEmpty() ? 0 : (s.length() + 3) / 4; }

    /** The relay stand-in's answer to a user's words. */
    static String answer(String last) { return last.isBlank() ? "You sent an empty message." : "You said: " + last.strip(); }

    /** Answers a ChatRequest: echoes the last user message, the tool data its system messages carried and the project and user instructions they carried. Returns {reply, model, promptTokens, completionTokens}. */
    private Object[] echo(Req r) {
        JsonElement msgs = r.body().get("messages");
        if (msgs == null || !msgs.isJsonArray()) throw new HttpError(400, "Missing field: messages");
        if ("rai-free".equals(r.str("model")) && r.acct.raiFreeAcknowledgedAt == null) {
            throw new HttpError(403, "Acknowledge RAI Free first").with("code", "RAI_FREE_ACK_REQUIRED");
        }
        String last = null, instructions = null, userInstructions = null; int images = 0, promptTokens = 0;
        StringBuilder data = new StringBuilder();
        for (JsonElement m : msgs.getAsJsonArray()) {
            if (!m.isJsonObject()) continue;
            String text = textOf(m.getAsJsonObject().get("content"));
            promptTokens += tokens(text);
            int at = "system".equals(str(m.getAsJsonObject(), "role")) ? text.indexOf("Project instructions:\n") : -1;
            if (at >= 0) instructions = text.substring(at + 22).split("\n\n", 2)[0].strip();
            int custom = "system".equals(str(m.getAsJsonObject(), "role")) ? text.indexOf("Custom instructions from the user:\n") : -1;
            if (custom >= 0) userInstructions = text.substring(custom + 35).strip();
            if ("user".equals(str(m.getAsJsonObject(), "role"))) { last = text; images = imagesOf(m.getAsJsonObject().get("content")); }
            if ("system".equals(str(m.getAsJsonObject(), "role"))) toolData(text, data);
        }
        if (last == null) throw new HttpError(400, "No user message to answer");
        int ask = last.indexOf("\n\n[After answering"); // the app's follow-up instruction, not the user's words
        if (ask >= 0) last = last.substring(0, ask);
        String reply = answer(last);
        if (images > 0) reply += " [" + images + " image" + (images == 1 ? "" : "s") + " attached]";
        if (instructions != null) reply += " [following the project instructions: " + instructions + "]";
        if (userInstructions != null) reply += " [following the user's instructions: " + userInstructions.replace('\n', ' ') + "]";
        if (data.length() > 0) reply += "\n\nThe request carried this data:\n" + data.toString().strip();
        // The answer names the requested model, or stub-echo when none was sent, although no model
        // produced it; the text is always the echo built above.
        String model = r.str("model") == null ? "stub-echo" : r.str("model");
        int completion = tokens(reply);
        r.acct.usage.add(new Web.Use("chat", System.currentTimeMillis(), promptTokens, completion, 0,
                Boolean.TRUE.equals(boolOrNull(r.body(), "webSearch")), Boolean.TRUE.equals(boolOrNull(r.body(), "research"))));
        return new Object[]{reply, model, promptTokens, completion};
    }

    private static Map<String, Object> usage(Object[] e) {
        return obj("prompt_tokens", e[2], "completion_tokens", e[3], "total_tokens", (int) e[2] + (int) e[3]);
    }

    static byte[] png(int rgb) {
        try {
            BufferedImage img = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 2; x++) for (int y = 0; y < 2; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) { throw new IllegalStateException(e); }
    }

    /** Silent MPEG-1 Layer III, 128 kbit/s, 44.1 kHz mono: zeroed frames of 417 bytes (~26 ms each). */
    static byte[] silentMp3(int frames) {
        byte[] out = new byte[417 * frames];
        for (int i = 0; i < frames; i++) {
            out[i * 417] = (byte) 0xFF; out[i * 417 + 1] = (byte) 0xFB; out[i * 417 + 2] = (byte) 0x90; out[i * 417 + 3] = (byte) 0xC4;
        }
        return out;
    }

    private Map<String, Object> image(Req r, String prompt) {
        // A picture takes a moment to paint, as a model's does, so the app's "Painting…" shows meanwhile.
        try { Thread.sleep(IMAGE_PACE_MS); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        r.acct.usage.add(new Web.Use("image", System.currentTimeMillis(), tokens(prompt), 0, 0, false, false));
        // The picture is a 2x2 PNG of one colour taken from the low 24 bits of the prompt's hash,
        // so the same prompt always gives the same colour, where an image model would paint the
        // prompt.
        return obj("b64_json", Base64.getEncoder().encodeToString(png(prompt.hashCode() & 0xFFFFFF)), "mime_type", "image/png",
                "model", r.str("model") == null ? "stub-image" : r.str("model"), "revised_prompt", prompt, "error", null, "message", null);
    }

    static final int VOICE_SESSIONS_PER_DAY = 10;

    private static long voiceSessionsToday(Web.Account a) {
        return a.usage.stream().filter(u -> u.kind().equals("voice") && u.at() >= Web.dayStart()).count();
    }

    private static Map<String, Object> voiceLimits(Web.Account a) {
        return obj("dailySessionsUsed", voiceSessionsToday(a), "dailySessionsLimit", VOICE_SESSIONS_PER_DAY, "dailyMinutesUsed", 0,
                "dailyMinutesLimit", 30, "maxSessionMinutes", 10, "hasActiveSession", false, "activeSessionMinutesUsed", 0);
    }

    private void registerRelay() {
        on("GET", "health", false, r -> obj("status", "ok"));
        on("POST", "chat", true, r -> {
            long t0 = System.nanoTime();
            Object[] e = echo(r);
            // duration_ms times only the echo built in this process, so it stays near zero rather
            // than reflecting a model's response time.
            long ms = (System.nanoTime() - t0) / 1_000_000;
            Map<String, Object> message = obj("role", "assistant", "content", e[0]);
            return obj("content", e[0], "role", "assistant", "usage", usage(e), "model", e[1], "duration_ms", ms,
                    "choices", List.of(obj("message", message, "index", 0, "finish_reason", "stop")), "citations", List.of());
        });
        on("POST", "chat/stream", true, r -> {
            relayOutage();
            Object[] e = echo(r);
            List<String> events = new ArrayList<>();
            // The deltas are the finished echo cut after each whitespace character, so "You said:
            // hi" streams as "You ", "said: ", "hi", rather than as pieces a model emits while it
            // writes.
            for (String piece : ((String) e[0]).split("(?<=\\s)")) events.add(gson.toJson(obj("delta", piece)));
            events.add(gson.toJson(obj("done", true, "model", e[1], "usage", usage(e))));
            events.add("[DONE]");
            return new Reply(200, "text/event-stream; charset=utf-8", null, events);
        });
        on("POST", "images/generate", true, r -> image(r, r.need("prompt")));
        on("POST", "images/edit", true, r -> {
            String b64 = r.need("image_b64");
            try {
                if (ImageIO.read(new java.io.ByteArrayInputStream(Base64.getMimeDecoder().decode(b64.substring(b64.indexOf(',') + 1)))) == null) {
                    throw new IllegalArgumentException();
                }
            } catch (IllegalArgumentException | IOException ex) { throw new HttpError(400, "image_b64 is not a readable image"); }
            // The uploaded image is only checked to be readable and then ignored; the result
            // depends on the prompt alone, as for images/generate.
            return image(r, r.need("prompt"));
        });
        on("GET", "chat/free-model", true, r -> obj("allowed", true, "id", "rai-free", "label", "RAI Free",
                "sub", "Echo answers from the stand-in server", "state", "available"));
        on("GET", "chat/providers", true, r -> {
            Map<String, Object> p = new LinkedHashMap<>();
            for (String w : List.of("openai", "grok", "anthropic", "rai", "rai-free")) p.put(w, obj("available", true, "models", null));
            return obj("providers", p);
        });
        on("GET", "stats", true, r -> {
            Web.Account a = r.acct;
            Web.Totals month = a.totals(Web.monthStart()), d30 = a.totals(System.currentTimeMillis() - 30L * 24 * 3600_000L);
            // Image requests reset at Pacific midnight, as the usage screen says; the other daily counts at UTC's.
            ZoneId pacific = ZoneId.of("America/Los_Angeles");
            long imagesSince = LocalDate.now(pacific).atStartOfDay(pacific).toInstant().toEpochMilli();
            long images = a.usage.stream().filter(u -> u.kind().equals("image") && u.at() >= imagesSince).count();
            return obj("user_id", a.id, "username", a.name == null ? a.email : a.name,
                    "quota", obj("requests_per_month", -1, "requests_used", month.requests, "requests_remaining", -1,
                            "tokens_per_month", TOKENS_PER_MONTH, "tokens_used", month.tokens(),
                            "tokens_remaining", Math.max(0, TOKENS_PER_MONTH - month.tokens()),
                            "image_requests_per_day", -1, "image_requests_used", images, "image_requests_remaining", -1),
                    "stats_30_days", obj("total_requests", d30.requests, "total_tokens_in", d30.tokensIn, "total_tokens_out", d30.tokensOut,
                            "total_tokens", d30.tokens(), "avg_duration_ms", Math.round(d30.avgDuration())));
        });
        // A voice session is a room on the LiveKit server the url names: the stand-in's own (VoiceRoom), with its agent.
        on("POST", "voice/session", true, r -> {
            if (voiceSessionsToday(r.acct) >= VOICE_SESSIONS_PER_DAY) throw new HttpError(429, "Voice quota exceeded");
            r.acct.usage.add(new Web.Use("voice", System.currentTimeMillis(), 0, 0, 0, false, false));
            String room = "rai-voice-" + java.util.UUID.randomUUID();
            String conversation = r.str("conversationId") == null ? java.util.UUID.randomUUID().toString() : r.str("conversationId");
            return obj("token", voiceRooms.grant(token(), room, conversation, r.acct.id), "url", "wss://127.0.0.1:" + port() + "/livekit",
                    "roomName", room, "conversationId", conversation, "expiresIn", 3600, "sessionId", room, "limits", voiceLimits(r.acct));
        });
        on("POST", "voice/end", true, r -> obj("success", true, "message", voiceRooms.end(r.acct.id, String.valueOf(r.str("roomName")))
                        ? "Voice session ended" : "No voice session is running here",
                "roomName", r.str("roomName") == null ? "" : r.str("roomName"),
                "conversationId", r.str("conversationId") == null ? "" : r.str("conversationId")));
        on("POST", "voice/reset", true, r -> obj("success", true, "message", "No voice sessions to end", "endedRooms", List.of()));
        on("GET", "voice/limits", true, r -> voiceLimits(r.acct));
        on("POST", "chat/tts", true, r -> {
            // The text only has to be present; its words are ignored, and every request gets the
            // same 20 silent frames, where a speech service would voice the text.
            r.need("text");
            return new Reply(200, "audio/mpeg", silentMp3(20), null);
        });
    }
}
