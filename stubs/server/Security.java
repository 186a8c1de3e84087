// Stand-in for the app's backend (not the real server), written for running and testing the app here.
package server;

import com.sun.net.httpserver.HttpExchange;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static server.BackendStub.obj;

/**
 * The account-security routes of the stand-in backend: the authenticator second factor (real RFC 6238 TOTP,
 * HMAC-SHA1, 30-second steps, 6 digits, one step of clock drift either way, on the secret this server issued),
 * its recovery codes and the sign-in tickets it asks a code for; passkeys (WebAuthn: the ES256 public key a phone's
 * passkey registers, and sign-in by its signature over a challenge this server issued); and the on-device model files under /models/,
 * each a generated file (the same bytes for the same name) served with HTTP Range support.
 */
final class Security {
    static final long STEP_MS = 30_000L;
    /** The files the model download base serves, by name, with their sizes. */
    static final Map<String, Long> MODEL_FILES = Map.of("qwen35_2b.gguf", 3_000_000L, "medium.gguf", 4_000_000L, "large.gguf", 5_000_000L);
    static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    static final class Totp { String pending, secret, enabledAt; final List<String> recovery = new ArrayList<>(); }

    static final String RP_ID = "rai.example";
    static final Base64.Decoder B64 = Base64.getUrlDecoder();

    /** A registered passkey: its credential id, account, the user handle it was made for, its public key. */
    static final class Passkey {
        final String id, accountId, userHandle, name, createdAt;
        final PublicKey key;
        String lastUsedAt;
        Passkey(String id, String accountId, String userHandle, String name, PublicKey key, String createdAt) {
            this.id = id; this.accountId = accountId; this.userHandle = userHandle; this.name = name; this.key = key; this.createdAt = createdAt;
        }
    }

    private final BackendStub stub;
    private final Map<String, Totp> totp = new HashMap<>();          // account id -> authenticator
    private final Map<String, Object[]> tickets = new HashMap<>();   // ticket -> {account, expiresAt, device body, wrong codes}
    private volatile long cutAfter = -1;
    private final Map<String, Passkey> passkeys = new java.util.LinkedHashMap<>();  // credential id -> passkey
    private final Map<String, Object[]> challenges = new HashMap<>();  // challenge -> {account id or null, expiresAt}

    private Security(BackendStub stub) { this.stub = stub; }

    /** Drops the next model transfer after this many bytes, as a lost connection would. */
    void cutNextDownloadAfter(long bytes) { cutAfter = bytes; }

    static Security register(BackendStub s) {
        Security sec = new Security(s);
        s.on("GET", "auth/totp/status", true, r -> {
            Totp t = sec.totp.get(r.acct.id);
            boolean on = t != null && t.secret != null;
            return obj("enabled", on, "enabledAt", on ? t.enabledAt : null, "recoveryCodesLeft", on ? t.recovery.size() : null);
        });
        s.on("POST", "auth/totp/setup", true, r -> {
            Totp t = sec.totp.computeIfAbsent(r.acct.id, k -> new Totp());
            if (t.secret != null) throw new BackendStub.HttpError(409, "The authenticator is already on");
            byte[] key = new byte[20];
            s.random.nextBytes(key);
            t.pending = base32(key);
            return obj("secret", t.pending, "otpauth", "otpauth://totp/RAI:" + r.acct.email + "?secret=" + t.pending
                    + "&issuer=RAI&algorithm=SHA1&digits=6&period=30");
        });
        s.on("POST", "auth/totp/enable", true, r -> {
            Totp t = sec.totp.get(r.acct.id);
            if (t == null || t.pending == null) throw new BackendStub.HttpError(400, "Start the authenticator setup first");
            if (!codeMatches(t.pending, r.need("code"), System.currentTimeMillis())) throw new BackendStub.HttpError(400, "That code is not right. Try again.");
            t.secret = t.pending;
            t.pending = null;
            t.enabledAt = BackendStub.now();
            t.recovery.clear();
            for (int i = 0; i < 8; i++) t.recovery.add(s.token().replace("_", "").substring(0, 10).toLowerCase());
            return obj("enabled", true, "recoveryCodes", new ArrayList<>(t.recovery));
        });
        s.on("POST", "auth/totp/disable", true, r -> {
            Totp t = sec.totp.get(r.acct.id);
            if (t == null || t.secret == null) throw new BackendStub.HttpError(400, "The authenticator is not on");
            if (!sec.accepts(t, r.need("code"))) throw new BackendStub.HttpError(400, "That code is not right. Try again.");
            sec.totp.remove(r.acct.id);
            return BackendStub.ok();
        });
        s.on("POST", "auth/second-factor", false, r -> {
            Object[] ticket = sec.tickets.get(r.need("ticket"));
            if (ticket == null || (Long) ticket[1] < System.currentTimeMillis()) {
                sec.tickets.remove(r.str("ticket"));
                throw new BackendStub.HttpError(401, "Sign-in expired. Start again.");
            }
            Web.Account a = (Web.Account) ticket[0];
            Totp t = sec.totp.get(a.id);
            if (t == null || t.secret == null || !sec.accepts(t, r.need("code"))) {
                ticket[3] = (Integer) ticket[3] + 1;
                if ((Integer) ticket[3] >= 5) {
                    sec.tickets.remove(r.str("ticket"));
                    throw new BackendStub.HttpError(429, "Too many wrong codes. Start again.");
                }
                throw new BackendStub.HttpError(400, "That code is not right. Try again.");
            }
            sec.tickets.remove(r.str("ticket"));
            return s.signedIn(a, (com.google.gson.JsonObject) ticket[2], r, "totp");
        });
        // WebAuthn options for the device's credential manager, which makes or finds the passkey; each challenge is
        // answered once, before the code lifetime ends.
        s.on("POST", "auth/passkeys/register/options", true, r -> {
            String challenge = s.token();
            sec.challenges.put(challenge, new Object[]{r.acct.id, System.currentTimeMillis() + BackendStub.CODE_TTL_MS});
            return obj("options", obj("challenge", challenge, "rp", obj("id", RP_ID, "name", "RAI"),
                    "user", obj("id", userHandle(r.acct), "name", r.acct.email, "displayName", r.acct.name),
                    "pubKeyCredParams", List.of(obj("type", "public-key", "alg", -7)), "timeout", 60000, "attestation", "none",
                    "authenticatorSelection", obj("residentKey", "required", "userVerification", "preferred")));
        });
        s.on("POST", "auth/passkeys/register/verify", true, r -> {
            JsonObject credential = r.body().getAsJsonObject("response");
            if (credential == null) throw new BackendStub.HttpError(400, "Missing field: response");
            JsonObject res = credential.getAsJsonObject("response");
            String id = BackendStub.str(credential, "id");
            sec.clientData(res, "webauthn.create", r.acct.id);
            byte[] authData = sec.authenticatorData(res);
            PublicKey key;
            try {
                key = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(B64.decode(BackendStub.str(res, "publicKey"))));
            } catch (Exception e) {
                throw new BackendStub.HttpError(400, "The passkey's public key is not an ES256 key");
            }
            if (id == null || sec.passkeys.containsKey(id)) throw new BackendStub.HttpError(409, "This passkey is already registered");
            if (authData.length < 37 || !"-7".equals(BackendStub.str(res, "publicKeyAlgorithm"))) throw new BackendStub.HttpError(400, "Only ES256 passkeys are accepted");
            String name = r.str("name");
            sec.passkeys.put(id, new Passkey(id, r.acct.id, userHandle(r.acct), name == null ? "Passkey" : name, key, BackendStub.now()));
            return sec.passkeyList(r.acct);
        });
        s.on("GET", "auth/passkeys", true, r -> sec.passkeyList(r.acct));
        s.on("DELETE", "auth/passkeys/*", true, r -> {
            Passkey p = sec.passkeys.get(r.arg(0));
            if (p == null || !p.accountId.equals(r.acct.id)) throw new BackendStub.HttpError(404, "No such passkey");
            sec.passkeys.remove(p.id);
            return BackendStub.ok();
        });
        s.on("POST", "auth/passkeys/login/options", false, r -> {
            String challenge = s.token();
            sec.challenges.put(challenge, new Object[]{null, System.currentTimeMillis() + BackendStub.CODE_TTL_MS});
            return obj("options", obj("challenge", challenge, "rpId", RP_ID, "timeout", 60000, "userVerification", "preferred"),
                    "challengeKey", challenge);
        });
        // The assertion of a passkey this server registered, signed by its key over the challenge it issued, signs its
        // account in; a passkey removed from the account, or the handle of another account, is refused.
        s.on("POST", "auth/passkeys/login/verify", false, r -> {
            JsonObject credential = r.body().getAsJsonObject("response");
            if (credential == null) throw new BackendStub.HttpError(400, "Missing field: response");
            JsonObject res = credential.getAsJsonObject("response");
            if (!r.need("challengeKey").equals(sec.clientData(res, "webauthn.get", null))) throw new BackendStub.HttpError(401, "Sign-in expired. Start again.");
            Passkey p = sec.passkeys.get(BackendStub.str(credential, "id"));
            if (p == null) throw new BackendStub.HttpError(401, "This passkey is no longer on your RAI account. Sign in another way.");
            Web.Account a = s.accountsById.get(p.accountId);
            if (a == null || !p.userHandle.equals(BackendStub.str(res, "userHandle"))) throw new BackendStub.HttpError(401, "That passkey belongs to another account.");
            byte[] authData = sec.authenticatorData(res);
            try {
                Signature sig = Signature.getInstance("SHA256withECDSA");
                sig.initVerify(p.key);
                sig.update(authData);
                sig.update(MessageDigest.getInstance("SHA-256").digest(B64.decode(BackendStub.str(res, "clientDataJSON"))));
                if (!sig.verify(B64.decode(BackendStub.str(res, "signature")))) throw new SignatureException();
            } catch (Exception e) {
                throw new BackendStub.HttpError(401, "The passkey's signature is not valid.");
            }
            p.lastUsedAt = BackendStub.now();
            return s.signedIn(a, r.body(), r, "passkey");
        });
        s.context("/models/", sec::serveModel);
        return sec;
    }

    static String userHandle(Web.Account a) { return Base64.getUrlEncoder().withoutPadding().encodeToString(a.id.getBytes(StandardCharsets.UTF_8)); }

    private Map<String, Object> passkeyList(Web.Account a) {
        return obj("passkeys", passkeys.values().stream().filter(p -> p.accountId.equals(a.id))
                .map(p -> obj("id", p.id, "name", p.name, "createdAt", p.createdAt, "lastUsedAt", p.lastUsedAt)).toList(), "rpId", RP_ID);
    }

    /**
     * The client data of a WebAuthn response: of [type], from an Android app, for a challenge this server issued (to
     * [accountId] for a registration) and not yet used, which it uses up and returns; else 400 or 401.
     */
    private String clientData(JsonObject res, String type, String accountId) {
        JsonObject c;
        try {
            c = JsonParser.parseString(new String(B64.decode(BackendStub.str(res, "clientDataJSON")), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new BackendStub.HttpError(400, "The passkey response has no client data");
        }
        String challenge = BackendStub.str(c, "challenge");
        Object[] issued = challenge == null ? null : challenges.remove(challenge);
        if (!type.equals(BackendStub.str(c, "type")) || issued == null || (Long) issued[1] < System.currentTimeMillis()
                || (accountId != null && !accountId.equals(issued[0])) || !String.valueOf(BackendStub.str(c, "origin")).startsWith("android:apk-key-hash:")) {
            throw new BackendStub.HttpError(401, "Sign-in expired. Start again.");
        }
        return challenge;
    }

    /** The authenticator data, for this server's relying party with the user present; else 400. */
    private byte[] authenticatorData(JsonObject res) {
        byte[] d;
        try {
            d = B64.decode(BackendStub.str(res, "authenticatorData"));
            byte[] rp = MessageDigest.getInstance("SHA-256").digest(RP_ID.getBytes(StandardCharsets.UTF_8));
            if (d.length >= 37 && java.util.Arrays.equals(rp, java.util.Arrays.copyOf(d, 32)) && (d[32] & 1) == 1) return d;
        } catch (Exception e) {
            // not base64 or missing: refused below
        }
        throw new BackendStub.HttpError(400, "The passkey is not for " + RP_ID);
    }

    /** A ticket for the second step of a sign-in when this account has the authenticator on, else null. */
    String ticketFor(Web.Account a, com.google.gson.JsonObject device) {
        Totp t = totp.get(a.id);
        if (t == null || t.secret == null) return null;
        String ticket = stub.token();
        tickets.put(ticket, new Object[]{a, System.currentTimeMillis() + BackendStub.CODE_TTL_MS, device, 0});
        return ticket;
    }

    /** The secret an authenticator app was set up with: the enabled one, else the one being set up. */
    String secretOf(Web.Account a) {
        Totp t = totp.get(a.id);
        return t == null ? null : t.secret != null ? t.secret : t.pending;
    }

    /** A current authenticator code or an unused recovery code (used up by this). */
    private boolean accepts(Totp t, String code) {
        String c = code.trim().replace(" ", "");
        return codeMatches(t.secret, c, System.currentTimeMillis()) || t.recovery.remove(c.toLowerCase());
    }

    /** RFC 6238: the code of this 30-second step or of the one before or after it. */
    static boolean codeMatches(String secret, String code, long nowMs) {
        String c = code.trim().replace(" ", "");
        long step = nowMs / STEP_MS;
        for (long s = step - 1; s <= step + 1; s++) {
            if (code(secret, s).equals(c)) return true;
        }
        return false;
    }

    /** RFC 4226's HOTP of the base32 secret at counter [step], six digits. */
    static String code(String secret, long step) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(base32Decode(secret), "HmacSHA1"));
            byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array());
            int o = h[h.length - 1] & 0xf;
            int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
            return String.format("%06d", bin % 1_000_000);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String base32(byte[] data) {
        StringBuilder out = new StringBuilder();
        int buffer = 0, bits = 0;
        for (byte b : data) {
            buffer = (buffer << 8) | (b & 0xff);
            bits += 8;
            while (bits >= 5) { out.append(ALPHABET.charAt((buffer >> (bits - 5)) & 31)); bits -= 5; }
        }
        if (bits > 0) out.append(ALPHABET.charAt((buffer << (5 - bits)) & 31));
        return out.toString();
    }

    static byte[] base32Decode(String text) {
        ByteBuffer out = ByteBuffer.allocate(text.length() * 5 / 8);
        int buffer = 0, bits = 0;
        for (char ch : text.toUpperCase().toCharArray()) {
            buffer = (buffer << 5) | ALPHABET.indexOf(ch);
            bits += 5;
            if (bits >= 8) { out.put((byte) (buffer >> (bits - 8))); bits -= 8; }
        }
        return out.array();
    }

    /** The bytes of a served model file: the same for the same name. */
    static byte[] modelBytes(String name) {
        byte[] bytes = new byte[MODEL_FILES.get(name).intValue()];
        new Random(name.hashCode()).nextBytes(bytes);
        return bytes;
    }

    /** GET /models/<name>, whole or from a "Range: bytes=N-" offset. */
    private void serveModel(HttpExchange ex) throws IOException {
        try (ex) {
            String name = ex.getRequestURI().getPath().substring("/models/".length());
            if (!MODEL_FILES.containsKey(name)) { ex.sendResponseHeaders(404, -1); return; }
            byte[] bytes = modelBytes(name);
            String range = ex.getRequestHeaders().getFirst("Range");
            int from = range != null && range.startsWith("bytes=") ? Integer.parseInt(range.substring(6, range.indexOf('-'))) : 0;
            if (from >= bytes.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            if (range != null) ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
            ex.sendResponseHeaders(range != null ? 206 : 200, bytes.length - from);
            long cut = cutAfter;
            cutAfter = -1;
            OutputStream out = ex.getResponseBody();
            int end = cut > 0 ? (int) Math.min(bytes.length, from + cut) : bytes.length;
            for (int i = from; i < end; i += 65536) out.write(bytes, i, Math.min(65536, end - i));
            out.flush();
            // A cut transfer ends here with bytes still owed: the connection closes short, as a lost one does.
        } catch (IOException ignored) {
            // the client went away, or the cut transfer closed short
        }
    }
}
