// Stand-in for the app's backend (not the real server), written for running and testing the app here.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import static server.BackendStub.obj;

/**
 * The mailboxes of the stand-in's Gmail API (gmail/v1, as the real Gmail client calls it): each Google account's
 * messages, kept in memory. A request is the account's whose email its bearer token names (the account-credential
 * stand-in's token, base64 of {email, scope}), with the gmail.modify scope. Messages are listed newest first by label,
 * read whole or as metadata, relabelled (modify) and sent (a sent message is filed under SENT in the sender's mailbox
 * and delivered to the recipient's INBOX, unread). The launcher puts a few mails in the phone's account's inbox.
 */
final class Gmail {
    static final String SCOPE = "https://www.googleapis.com/auth/gmail.modify";

    static final class Mail {
        final String id, threadId, from, to, subject, messageId, body;
        final long at;
        final Set<String> labels = new LinkedHashSet<>();
        Mail(String id, String threadId, String from, String to, String subject, String messageId, String body, long at) {
            this.id = id; this.threadId = threadId; this.from = from; this.to = to; this.subject = subject;
            this.messageId = messageId; this.body = body; this.at = at;
        }
    }

    private final BackendStub stub;
    private final Map<String, List<Mail>> boxes = new LinkedHashMap<>(); // email -> its mails, oldest first

    private Gmail(BackendStub stub) { this.stub = stub; }

    static Gmail register(BackendStub s) {
        Gmail g = new Gmail(s);
        s.on("GET", "gmail/v1/users/*/messages", false, r -> {
            String label = r.query("labelIds");
            int max = r.query("maxResults") == null ? 100 : Integer.parseInt(r.query("maxResults"));
            List<Map<String, Object>> refs = new ArrayList<>();
            List<Mail> box = g.box(r);
            for (int i = box.size() - 1; i >= 0 && refs.size() < max; i--) {
                Mail m = box.get(i);
                if (label == null || m.labels.contains(label)) refs.add(obj("id", m.id, "threadId", m.threadId));
            }
            return obj("messages", refs, "resultSizeEstimate", refs.size());
        });
        s.on("GET", "gmail/v1/users/*/messages/*", false, r -> g.resource(g.find(r, r.arg(1)), !"metadata".equals(r.query("format"))));
        s.on("POST", "gmail/v1/users/*/messages/*/modify", false, r -> {
            Mail m = g.find(r, r.arg(1));
            labels(r.body(), "removeLabelIds").forEach(m.labels::remove);
            m.labels.addAll(labels(r.body(), "addLabelIds"));
            return g.resource(m, false);
        });
        s.on("POST", "gmail/v1/users/*/messages/send", false, r -> {
            String owner = g.owner(r);
            MimeMessage mime = new MimeMessage(Session.getInstance(new Properties()),
                    new ByteArrayInputStream(Base64.getUrlDecoder().decode(r.need("raw").trim())));
            if (mime.getAllRecipients() == null) throw error(400, "Invalid To header", "INVALID_ARGUMENT");
            String to = ((InternetAddress) mime.getAllRecipients()[0]).getAddress();
            Object content = mime.getContent();
            String body = content instanceof String ? (String) content : "";
            String thread = r.str("threadId");
            Mail sent = g.deliver(owner, owner, to, mime.getSubject(), body, thread, "SENT");
            g.deliver(to, owner, to, mime.getSubject(), body, null, "INBOX", "UNREAD");
            return obj("id", sent.id, "threadId", sent.threadId, "labelIds", sent.labels);
        });
        return g;
    }

    /** A mail from [from] to [to]'s inbox, unread, as another sender's mail arrives. */
    void mail(String to, String from, String subject, String body) {
        synchronized (stub.lock) { deliver(BackendStub.normEmail(to), from, to, subject, body, null, "INBOX", "UNREAD"); }
    }

    private Mail deliver(String owner, String from, String to, String subject, String body, String threadId, String... labels) {
        String id = Long.toHexString(System.nanoTime()) + Integer.toHexString(stub.random.nextInt(1 << 16));
        Mail m = new Mail(id, threadId != null ? threadId : id, from, to, subject == null ? "" : subject,
                "<" + id + "@mail.stand-in>", body, System.currentTimeMillis());
        m.labels.addAll(List.of(labels));
        boxes.computeIfAbsent(BackendStub.normEmail(owner), k -> new ArrayList<>()).add(m);
        return m;
    }

    /** The email the request's bearer token names, with the Gmail scope; else Google's 401 or 403. */
    private String owner(BackendStub.Req r) {
        String h = r.headers.getFirst("Authorization");
        if (h == null || !h.regionMatches(true, 0, "Bearer ", 0, 7)) throw error(401, "Request is missing required authentication credential.", "UNAUTHENTICATED");
        JsonObject token;
        try {
            token = com.google.gson.JsonParser.parseString(new String(Base64.getUrlDecoder().decode(h.substring(7).trim()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw error(401, "Request had invalid authentication credentials.", "UNAUTHENTICATED");
        }
        String scope = BackendStub.str(token, "scope");
        if (scope == null || !List.of(scope.split(" ")).contains(SCOPE)) throw error(403, "Request had insufficient authentication scopes.", "PERMISSION_DENIED");
        return BackendStub.normEmail(BackendStub.str(token, "email"));
    }

    private List<Mail> box(BackendStub.Req r) { return boxes.computeIfAbsent(owner(r), k -> new ArrayList<>()); }

    private Mail find(BackendStub.Req r, String id) {
        return box(r).stream().filter(m -> m.id.equals(id)).findFirst().orElseThrow(() -> error(404, "Requested entity was not found.", "NOT_FOUND"));
    }

    /** The message resource: its headers, labels and snippet, and with [full] its text body (base64url). */
    private Map<String, Object> resource(Mail m, boolean full) {
        List<Map<String, Object>> headers = List.of(obj("name", "From", "value", m.from), obj("name", "To", "value", m.to),
                obj("name", "Subject", "value", m.subject), obj("name", "Message-Id", "value", m.messageId),
                obj("name", "Date", "value", BackendStub.iso(m.at)));
        Map<String, Object> payload = obj("mimeType", "text/plain", "headers", headers);
        if (full) payload.put("body", obj("size", m.body.length(),
                "data", Base64.getUrlEncoder().encodeToString(m.body.getBytes(StandardCharsets.UTF_8))));
        return obj("id", m.id, "threadId", m.threadId, "labelIds", m.labels, "snippet", m.body.length() > 200 ? m.body.substring(0, 200) : m.body,
                "internalDate", Long.toString(m.at), "sizeEstimate", m.body.length(), "payload", payload);
    }

    private static List<String> labels(JsonObject body, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = body.get(key);
        if (e != null && e.isJsonArray()) for (JsonElement l : (JsonArray) e) out.add(l.getAsString().toUpperCase(Locale.ROOT));
        return out;
    }

    /** An error in the Gmail API's shape ({error: {code, message, status}}), which the Google client reads. */
    private static BackendStub.HttpError error(int code, String message, String status) {
        return new BackendStub.HttpError(code, message).with("error", obj("code", code, "message", message, "status", status,
                "errors", List.of(obj("message", message, "domain", "global", "reason", status.toLowerCase(Locale.ROOT)))));
    }
}
