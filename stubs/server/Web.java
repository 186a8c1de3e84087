// Stand-in for the app's backend (not the real server), written for running and testing the app here.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static server.BackendStub.HttpError;
import static server.BackendStub.boolOrNull;
import static server.BackendStub.intOrNull;
import static server.BackendStub.iso;
import static server.BackendStub.now;
import static server.BackendStub.obj;
import static server.BackendStub.ok;
import static server.BackendStub.str;

/** The per-account data of the stand-in backend and its web/* routes. */
final class Web {
    static final List<String> FREQS = List.of("hourly", "daily", "weekdays", "weekly");
    static final int TASKS_MAX = 10, RUNS_PER_DAY = 10;
    /** The cloud models a scheduled task may run on (the relay's), the first being the default. */
    static final List<String> TASK_MODELS = List.of("gpt-5.5", "gpt-5.4", "claude", "grok", "rai");

    record Use(String kind, long at, int tokensIn, int tokensOut, long durationMs, boolean webSearch, boolean research) {}

    static final class Totals {
        long requests, tokensIn, tokensOut, duration;
        long tokens() { return tokensIn + tokensOut; }
        double avgDuration() { return requests == 0 ? 0 : (double) duration / requests; }
    }

    static final class Conv {
        String id, title, createdAt, updatedAt, source, archivedAt, projectId;
        boolean isPinned;
        long updatedMs;
        final List<Msg> messages = new ArrayList<>();
        void touch() { updatedMs = Math.max(System.currentTimeMillis(), updatedMs + 1); updatedAt = iso(updatedMs); }
    }

    static final class Msg { String id, role, content, model, createdAt, rating; }

    static final class Project { String id, name, instructions, files, updatedAt, archivedAt; }

    static final class Blob { JsonObject fields = new JsonObject(); int version; String updatedAt; }

    static final class Share {
        String id, labelEnc, createdAt, expiresAt, lastViewedAt;
        int views;
        transient String ciphertext;
        transient long expiresMs;
    }

    static final class Run { String id, createdAt, trigger, status, conversationId, error; }

    static final class Task {
        String id, name, prompt, schedule, nextRunAt, lastRunAt, lastStatus, model, deliver;
        boolean enabled = true, webSearch = true;
        List<Run> runs = new ArrayList<>();
        String freq = "daily", timezone = "UTC", windowMode;
        int hour = 9, minute, weekday = 1, windowFrom, windowTo, windowDays;
    }

    /** A signed-up (or code-verified) user and everything stored for them. */
    static final class Account {
        final String id, email, createdAt;
        String name, lastSeen, referralCode, deleteCode, raiFreeAcknowledgedAt;
        boolean signedUp;
        long verifiedAt, deleteCodeExpires;
        int referralsJoined;
        final Map<String, Map<String, String>> legalAccepted = new LinkedHashMap<>();
        final List<Map<String, Object>> logins = new ArrayList<>();
        final List<Use> usage = new ArrayList<>();
        final Map<String, Conv> convs = new LinkedHashMap<>();
        final Map<String, Project> projects = new LinkedHashMap<>();
        final Map<String, Blob> blobs = new HashMap<>();
        final Map<String, Share> shares = new LinkedHashMap<>();
        final Map<String, Task> tasks = new LinkedHashMap<>();
        final JsonObject prefs = new JsonObject();
        final Blob memory = new Blob();
        JsonObject encryption; // null until set up
        String sealPublicKey, sealPrivateKeyWrapped;
        int sealVersion;

        Account(String id, String email, String createdAt) {
            this.id = id; this.email = email; this.createdAt = createdAt; this.lastSeen = createdAt;
            prefs.addProperty("saveChatHistory", true);
        }

        Totals totals(long since) {
            Totals t = new Totals();
            for (Use u : usage) {
                if (u.at < since || !u.kind.equals("chat")) continue;
                t.requests++; t.tokensIn += u.tokensIn; t.tokensOut += u.tokensOut; t.duration += u.durationMs;
            }
            return t;
        }
    }

    static long monthStart() { return LocalDate.now(ZoneOffset.UTC).withDayOfMonth(1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(); }

    static long dayStart() { return LocalDate.now(ZoneOffset.UTC).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(); }

    static String newId() { return UUID.randomUUID().toString(); }

    static int bytes(String s) { return s == null ? 0 : s.getBytes(StandardCharsets.UTF_8).length; }

    // ---------------------------------------------------------------- views

    static Map<String, Object> view(Conv c, boolean withMessages) {
        return obj("id", c.id, "title", c.title, "createdAt", c.createdAt, "updatedAt", c.updatedAt, "source", c.source,
                "isPinned", c.isPinned, "archivedAt", c.archivedAt, "projectId", c.projectId,
                "messages", withMessages ? c.messages : null);
    }

    static Conv conv(BackendStub.Req r) {
        Conv c = r.acct.convs.get(r.arg(0));
        if (c == null) throw new HttpError(404, "No such conversation");
        return c;
    }

    static Project project(BackendStub.Req r) {
        Project p = r.acct.projects.get(r.arg(0));
        if (p == null) throw new HttpError(404, "No such project");
        return p;
    }

    static Task task(BackendStub.Req r) {
        Task t = r.acct.tasks.get(r.arg(0));
        if (t == null) throw new HttpError(404, "No such scheduled task");
        return t;
    }

    /** A task's name or prompt missing or blank (or, for a patch, sent blank): the server's "<field> required" error. */
    static void required(JsonObject body, String field, boolean onlyIfSent) {
        if (onlyIfSent && !body.has(field)) return;
        String v = str(body, field);
        if (v != null && !v.isBlank()) return;
        HttpError e = new HttpError(400, field + " required");
        e.body.remove("message");
        throw e;
    }

    /**
     * Runs a task's prompt through the relay's answer and delivers the result as a new conversation of the account,
     * sealed to the account's sealed-delivery key as the server does (the app opens it with its key pair). Without a
     * stored key the run fails, as it would before the app first unlocked.
     */
    static void deliver(Account a, Task t, Run run) {
        if (a.sealPublicKey == null) {
            run.status = "error";
            run.error = "No sealed-delivery key yet: unlock RAI on a device first";
            return;
        }
        Conv c = new Conv();
        c.id = newId();
        c.title = Seal.seal(a.sealPublicKey, t.name);
        c.source = "scheduled";
        c.touch();
        c.createdAt = c.updatedAt;
        for (String[] turn : new String[][]{{"user", t.prompt}, {"assistant", BackendStub.answer(t.prompt)}}) {
            Msg m = new Msg();
            m.id = newId();
            m.role = turn[0];
            m.content = Seal.seal(a.sealPublicKey, turn[1]);
            m.createdAt = c.updatedAt;
            c.messages.add(m);
        }
        a.convs.put(c.id, c);
        run.status = "ok";
        run.conversationId = c.id;
    }

    static long runsToday(Account a) {
        long today = dayStart();
        return a.usage.stream().filter(u -> u.kind().equals("scheduled") && u.at() >= today).count();
    }

    static String hhmm(int minutesOfDay) { return String.format("%02d:%02d", minutesOfDay / 60, minutesOfDay % 60); }

    static Task refreshed(Task t) {
        String at = hhmm(t.hour * 60 + t.minute);
        String when = switch (t.freq) {
            case "hourly" -> "every hour at :" + at.substring(3)
                    + (t.windowMode == null ? "" : ", " + t.windowMode + " " + hhmm(t.windowFrom) + "–" + hhmm(t.windowTo));
            case "weekdays" -> "weekdays at " + at;
            case "weekly" -> "every " + java.time.DayOfWeek.of(t.weekday == 0 ? 7 : t.weekday).getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.US) + " at " + at;
            default -> "every day at " + at;
        };
        t.schedule = when + " (" + t.timezone + ")";
        t.nextRunAt = t.enabled ? nextRun(t) : null;
        return t;
    }

    /** Next time the schedule fires (windowDays is stored but not interpreted here). */
    static String nextRun(Task t) {
        ZoneId zone;
        try { zone = ZoneId.of(t.timezone); } catch (RuntimeException e) { zone = ZoneOffset.UTC; }
        ZonedDateTime now = ZonedDateTime.now(zone), c = now.withMinute(t.minute).withSecond(0).withNano(0);
        if (!c.isAfter(now)) c = c.plusHours(1);
        for (int i = 0; i < 24 * 8; i++, c = c.plusHours(1)) {
            int h = c.getHour(), dow = c.getDayOfWeek().getValue() % 7; // 0 = Sunday
            int m = h * 60 + c.getMinute(); // the window's bounds are minutes of the day, as the app sends them
            boolean in = t.windowFrom <= t.windowTo ? m >= t.windowFrom && m < t.windowTo : m >= t.windowFrom || m < t.windowTo;
            boolean hit = switch (t.freq) {
                case "hourly" -> t.windowMode == null || (t.windowMode.equals("only") == in);
                case "weekdays" -> h == t.hour && dow >= 1 && dow <= 5;
                case "weekly" -> h == t.hour && dow == t.weekday;
                default -> h == t.hour;
            };
            if (hit) return iso(c.toInstant().toEpochMilli());
        }
        return null;
    }

    /** Applies a ScheduledTaskRequest or a partial field map; schedule fields may be nested in "schedule" or flat. */
    static void apply(Task t, JsonObject b) {
        if (str(b, "name") != null) t.name = str(b, "name");
        if (str(b, "prompt") != null) t.prompt = str(b, "prompt");
        if (b.has("model")) t.model = str(b, "model");
        if (str(b, "deliver") != null) t.deliver = str(b, "deliver");
        if (boolOrNull(b, "webSearch") != null) t.webSearch = boolOrNull(b, "webSearch");
        if (boolOrNull(b, "enabled") != null) t.enabled = boolOrNull(b, "enabled");
        JsonObject s = b.has("schedule") && b.get("schedule").isJsonObject() ? b.getAsJsonObject("schedule") : b;
        if (str(s, "freq") != null) {
            if (!FREQS.contains(str(s, "freq"))) throw new HttpError(400, "freq must be one of " + FREQS);
            t.freq = str(s, "freq");
        }
        if (str(s, "timezone") != null) {
            try { ZoneId.of(str(s, "timezone")); } catch (RuntimeException e) { throw new HttpError(400, "Unknown timezone"); }
            t.timezone = str(s, "timezone");
        }
        if (s.has("windowMode")) {
            String m = str(s, "windowMode");
            t.windowMode = "only".equals(m) || "except".equals(m) ? m : null;
        }
        Integer v;
        if ((v = intOrNull(s, "hour")) != null) t.hour = Math.floorMod(v, 24);
        if ((v = intOrNull(s, "minute")) != null) t.minute = Math.floorMod(v, 60);
        if ((v = intOrNull(s, "weekday")) != null) t.weekday = Math.floorMod(v, 7);
        if ((v = intOrNull(s, "windowFrom")) != null) t.windowFrom = Math.floorMod(v, 24 * 60);
        if ((v = intOrNull(s, "windowTo")) != null) t.windowTo = Math.floorMod(v, 24 * 60);
        if ((v = intOrNull(s, "windowDays")) != null) t.windowDays = v;
    }

    /** GET/PUT of a versioned blob: a PUT must name the current version (0 when empty) or gets 409. */
    static Map<String, Object> blobView(Blob b) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("blob", null);
        for (Map.Entry<String, JsonElement> e : b.fields.entrySet()) m.put(e.getKey(), e.getValue());
        m.put("version", b.version);
        m.put("updatedAt", b.updatedAt);
        return m;
    }

    static Map<String, Object> putBlob(Blob b, JsonObject body) {
        Integer v = intOrNull(body, "version");
        if (v == null || v != b.version) throw new HttpError(409, "Version conflict: stored version is " + b.version).with("version", b.version);
        b.fields = body.deepCopy();
        b.fields.remove("version");
        b.version++;
        b.updatedAt = now();
        return obj("version", b.version);
    }

    static Map<String, Object> storage(Account a) {
        long msgBytes = 0, msgs = 0, projBytes = 0, blobBytes = 0;
        for (Conv c : a.convs.values()) {
            msgBytes += bytes(c.title);
            for (Msg m : c.messages) { msgs++; msgBytes += bytes(m.content); }
        }
        for (Project p : a.projects.values()) projBytes += bytes(p.name) + bytes(p.instructions) + bytes(p.files);
        for (Blob b : a.blobs.values()) blobBytes += bytes(b.fields.toString());
        long memBytes = a.memory.version == 0 ? 0 : bytes(a.memory.fields.toString());
        return obj("messagesBytes", msgBytes, "messages", msgs, "conversations", (long) a.convs.size(),
                "projectsBytes", projBytes, "projects", (long) a.projects.size(), "memoryBytes", memBytes,
                "totalBytes", msgBytes + projBytes + memBytes + blobBytes, "limitBytes", -1L);
    }

    // ---------------------------------------------------------------- routes

    static void register(BackendStub s) {
        // conversations
        s.on("GET", "web/conversations", true, r -> {
            int limit = r.query("limit") == null ? 200 : Math.max(1, Integer.parseInt(r.query("limit")));
            boolean archived = "archived".equals(r.query("include"));
            return obj("conversations", r.acct.convs.values().stream()
                    .filter(c -> archived || c.archivedAt == null)
                    .sorted(Comparator.comparingLong((Conv c) -> c.updatedMs).reversed())
                    .limit(limit).map(c -> view(c, false)).toList());
        });
        s.on("POST", "web/conversations", true, r -> {
            Conv c = new Conv();
            c.id = newId();
            c.title = str(r.body(), "title") == null ? "" : str(r.body(), "title");
            c.projectId = str(r.body(), "projectId");
            c.source = str(r.body(), "source");
            c.touch();
            c.createdAt = c.updatedAt;
            r.acct.convs.put(c.id, c);
            return obj("conversation", view(c, true));
        });
        s.on("GET", "web/conversations/*", true, r -> obj("conversation", view(conv(r), true)));
        s.on("PATCH", "web/conversations/*", true, r -> {
            Conv c = conv(r);
            JsonObject b = r.body();
            if (str(b, "title") != null) c.title = str(b, "title");
            if (boolOrNull(b, "isPinned") != null) c.isPinned = boolOrNull(b, "isPinned");
            if (boolOrNull(b, "archive") != null) c.archivedAt = boolOrNull(b, "archive") ? now() : null;
            if (b.has("projectId")) c.projectId = str(b, "projectId");
            c.touch();
            return obj("conversation", view(c, false));
        });
        s.on("DELETE", "web/conversations/*", true, r -> {
            r.acct.convs.remove(conv(r).id);
            return obj("success", true, "ok", true, "deleted", 1);
        });
        s.on("POST", "web/conversations/*/messages", true, r -> {
            Conv c = conv(r);
            Msg m = new Msg();
            m.id = newId();
            m.role = r.need("role");
            m.content = str(r.body(), "content") == null ? "" : str(r.body(), "content");
            m.model = str(r.body(), "model");
            c.touch();
            m.createdAt = c.updatedAt;
            c.messages.add(m);
            return obj("message", m);
        });
        s.on("DELETE", "web/conversations/*/messages", true, r -> {
            Conv c = conv(r);
            String from = r.query("from");
            if (from == null || from.isEmpty()) throw new HttpError(400, "Missing query parameter: from");
            int i = 0;
            while (i < c.messages.size() && !c.messages.get(i).id.equals(from)) i++;
            int deleted = c.messages.size() - i;
            c.messages.subList(i, c.messages.size()).clear();
            if (deleted > 0) c.touch();
            return obj("deleted", deleted);
        });
        s.on("PATCH", "web/conversations/*/messages/*", true, r -> {
            Conv c = conv(r);
            Msg m = c.messages.stream().filter(x -> x.id.equals(r.arg(1))).findFirst()
                    .orElseThrow(() -> new HttpError(404, "No such message"));
            if (str(r.body(), "content") != null) m.content = str(r.body(), "content");
            if (r.body().has("rating")) m.rating = str(r.body(), "rating");
            c.touch();
            return ok();
        });

        // projects
        s.on("GET", "web/projects", true, r -> obj("projects", r.acct.projects.values().stream()
                .map(p -> obj("id", p.id, "name", p.name == null ? "" : p.name, "updatedAt", p.updatedAt, "archivedAt", p.archivedAt,
                        "conversationCount", r.acct.convs.values().stream().filter(c -> p.id.equals(c.projectId)).count()))
                .toList()));
        s.on("POST", "web/projects", true, r -> {
            Project p = new Project();
            p.id = newId();
            p.name = str(r.body(), "name") == null ? "" : str(r.body(), "name");
            p.instructions = str(r.body(), "instructions");
            p.files = str(r.body(), "files");
            p.updatedAt = now();
            r.acct.projects.put(p.id, p);
            return obj("project", p);
        });
        s.on("GET", "web/projects/*", true, r -> obj("project", project(r)));
        s.on("PATCH", "web/projects/*", true, r -> {
            Project p = project(r);
            if (str(r.body(), "name") != null) p.name = str(r.body(), "name");
            if (str(r.body(), "instructions") != null) p.instructions = str(r.body(), "instructions");
            if (str(r.body(), "files") != null) p.files = str(r.body(), "files");
            p.updatedAt = now();
            return obj("project", p);
        });
        s.on("DELETE", "web/projects/*", true, r -> {
            Project p = project(r);
            r.acct.projects.remove(p.id);
            r.acct.convs.values().stream().filter(c -> p.id.equals(c.projectId)).forEach(c -> { c.projectId = null; c.touch(); });
            return ok();
        });

        // preferences, blobs, memory
        s.on("GET", "web/preferences", true, r -> r.acct.prefs);
        s.on("PATCH", "web/preferences", true, r -> {
            r.body().entrySet().forEach(e -> r.acct.prefs.add(e.getKey(), e.getValue()));
            return r.acct.prefs;
        });
        s.on("GET", "web/blobs/*", true, r -> blobView(r.acct.blobs.getOrDefault(r.arg(0), new Blob())));
        s.on("PUT", "web/blobs/*", true, r -> putBlob(r.acct.blobs.computeIfAbsent(r.arg(0), k -> new Blob()), r.body()));
        s.on("GET", "web/memory", true, r -> blobView(r.acct.memory));
        s.on("PUT", "web/memory", true, r -> putBlob(r.acct.memory, r.body()));

        // encryption
        s.on("GET", "web/encryption", true, r -> {
            Account a = r.acct;
            Map<String, Object> m = obj("setup", a.encryption != null);
            if (a.encryption != null) a.encryption.entrySet().forEach(e -> m.put(e.getKey(), e.getValue()));
            m.put("sealPublicKey", a.sealPublicKey);
            m.put("sealPrivateKeyWrapped", a.sealPrivateKeyWrapped);
            m.put("sealVersion", a.sealPublicKey == null ? null : a.sealVersion);
            return m;
        });
        s.on("POST", "web/encryption", true, r -> {
            if (r.acct.encryption != null) throw new HttpError(409, "Encryption is already set up; rotate instead");
            JsonObject e = new JsonObject();
            for (String k : List.of("scheme", "kdf", "iters", "saltPass", "saltRec", "wrappedDekPass", "wrappedDekRec")) {
                if (!r.body().has(k) || r.body().get(k).isJsonNull()) throw new HttpError(400, "Missing field: " + k);
                e.add(k, r.body().get(k));
            }
            r.acct.encryption = e;
            return ok();
        });
        s.on("POST", "web/encryption/rotate", true, r -> {
            if (r.acct.encryption == null) throw new HttpError(409, "Encryption is not set up");
            r.acct.encryption.addProperty("saltPass", r.need("saltPass"));
            r.acct.encryption.addProperty("wrappedDekPass", r.need("wrappedDekPass"));
            return ok();
        });
        s.on("PUT", "web/encryption/seal", true, r -> {
            Account a = r.acct;
            if (a.sealPublicKey != null && !Boolean.TRUE.equals(boolOrNull(r.body(), "replace"))) {
                throw new HttpError(409, "A sealed-delivery key pair is already stored").with("sealVersion", a.sealVersion);
            }
            a.sealPublicKey = r.need("sealPublicKey");
            a.sealPrivateKeyWrapped = r.need("sealPrivateKeyWrapped");
            a.sealVersion++;
            return obj("ok", true, "sealVersion", a.sealVersion);
        });

        // shares
        s.on("GET", "web/shares", true, r -> {
            long t = System.currentTimeMillis();
            r.acct.shares.values().removeIf(x -> x.expiresMs > 0 && x.expiresMs < t);
            return obj("shares", new ArrayList<>(r.acct.shares.values()));
        });
        s.on("POST", "web/shares", true, r -> {
            Share x = new Share();
            x.id = s.token().substring(0, 16);
            x.ciphertext = r.need("ciphertext");
            x.labelEnc = str(r.body(), "labelEnc");
            x.createdAt = now();
            Integer days = intOrNull(r.body(), "expiresInDays");
            if (days != null && days > 0) { x.expiresMs = System.currentTimeMillis() + days * 86_400_000L; x.expiresAt = iso(x.expiresMs); }
            r.acct.shares.put(x.id, x);
            return obj("share", obj("id", x.id, "createdAt", x.createdAt, "expiresAt", x.expiresAt));
        });
        s.on("DELETE", "web/shares/*", true, r -> {
            if (r.acct.shares.remove(r.arg(0)) == null) throw new HttpError(404, "No such share");
            return ok();
        });

        // scheduled tasks
        s.on("GET", "web/scheduled", true, r -> {
            return obj("tasks", r.acct.tasks.values().stream().map(Web::refreshed).toList(),
                    "limits", obj("runsToday", runsToday(r.acct), "runsPerDay", RUNS_PER_DAY, "tasksMax", TASKS_MAX,
                            "models", TASK_MODELS, "defaultModel", TASK_MODELS.get(0)));
        });
        s.on("POST", "web/scheduled", true, r -> {
            if (r.acct.tasks.size() >= TASKS_MAX) throw new HttpError(400, "You can have at most " + TASKS_MAX + " scheduled tasks");
            required(r.body(), "name", false);
            required(r.body(), "prompt", false);
            Task t = new Task();
            t.id = newId();
            t.deliver = "inapp";
            apply(t, r.body());
            r.acct.tasks.put(t.id, t);
            return obj("task", refreshed(t));
        });
        s.on("PATCH", "web/scheduled/*", true, r -> {
            Task t = task(r);
            required(r.body(), "name", true);
            required(r.body(), "prompt", true);
            apply(t, r.body());
            return obj("task", refreshed(t));
        });
        s.on("DELETE", "web/scheduled/*", true, r -> {
            r.acct.tasks.remove(task(r).id);
            return ok();
        });
        s.on("POST", "web/scheduled/*/run", true, r -> {
            Task t = task(r);
            if (runsToday(r.acct) >= RUNS_PER_DAY)
                throw new HttpError(402, "Daily run limit reached");
            Run run = new Run();
            run.id = newId();
            run.createdAt = now();
            run.trigger = "manual";
            deliver(r.acct, t, run);
            t.runs.add(0, run);
            t.lastRunAt = run.createdAt;
            t.lastStatus = run.status;
            r.acct.usage.add(new Use("scheduled", System.currentTimeMillis(), 0, 0, 0, false, false));
            return obj("run", run);
        });

        // usage
        s.on("GET", "web/usage/storage", true, r -> storage(r.acct));
        s.on("GET", "web/usage/summary", true, r -> {
            Account a = r.acct;
            long month = monthStart(), day = dayStart();
            long chats = a.usage.stream().filter(u -> u.kind().equals("chat") && u.at() >= month).count();
            long searches = a.usage.stream().filter(u -> u.webSearch() && u.at() >= month).count();
            long research = a.usage.stream().filter(u -> u.research() && u.at() >= day).count();
            long runs = a.usage.stream().filter(u -> u.kind().equals("scheduled") && u.at() >= day).count();
            return obj("plan", BackendStub.FREE, "requests", obj("used", chats, "limit", null),
                    "webSearches", obj("used", searches, "limit", null), "research", obj("used", research, "limit", null),
                    "scheduledRuns", obj("used", runs, "limit", RUNS_PER_DAY),
                    "storage", obj("usedBytes", storage(a).get("totalBytes"), "limitBytes", -1L));
        });
    }
}
