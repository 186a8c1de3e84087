// Stand-in for the app's backend (not the real server), written for running and testing the app here.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.BackendStub.obj;

/**
 * The voice rooms the stand-in grants (voice/session) and serves at /livekit, standing in for a LiveKit server and the
 * voice agent in each room: the LiveKit stand-in joins with the room's token, and each data message the app publishes
 * is answered by the agent on the data channel as a transcript line computed from what was sent (the session's
 * configuration gets a greeting naming the assistant and counting its tools, a tool's result is read back). What the user
 * says in a room (the host's part, hear: a phone's microphone is not heard here) the agent answers by calling the
 * offered tool whose name's first word the words hold, or by saying it back; these come when the room is polled. A room
 * ends when the app ends the session (voice/end); its token then joins nothing.
 */
final class VoiceRoom {
    static final String AGENT = "agent-rai";

    /** A granted room: its name, conversation and account, and whether it has ended. */
    static final class Room {
        final String name, conversationId, accountId;
        boolean ended;
        final List<String> tools = new ArrayList<>();
        final List<Map<String, Object>> pending = new ArrayList<>();
        Room(String name, String conversationId, String accountId) { this.name = name; this.conversationId = conversationId; this.accountId = accountId; }
    }

    private final Map<String, Room> byToken = new HashMap<>();
    private Object lock;
    private int calls;

    static VoiceRoom register(BackendStub s) {
        VoiceRoom v = new VoiceRoom();
        v.lock = s.lock;
        s.on("POST", "livekit/join", false, r -> {
            Room room = v.room(r);
            return obj("room", room.name, "identity", "user", "participants", List.of(obj("identity", AGENT)));
        });
        s.on("POST", "livekit/data", false, r -> obj("messages", List.of(answer(v.room(r), r.need("data")))));
        s.on("POST", "livekit/poll", false, r -> {
            Room room = v.room(r);
            List<Map<String, Object>> said = new ArrayList<>(room.pending);
            room.pending.clear();
            return obj("messages", said);
        });
        s.on("POST", "livekit/leave", false, r -> { v.room(r); return BackendStub.ok(); });
        return v;
    }

    /** A token for a new room of [accountId]'s voice session. */
    String grant(String token, String room, String conversationId, String accountId) {
        byToken.put(token, new Room(room, conversationId, accountId));
        return token;
    }

    /** Ends the account's room of that name; true if there was one running. */
    boolean end(String accountId, String name) {
        boolean any = false;
        for (Room room : byToken.values()) {
            if (room.accountId.equals(accountId) && room.name.equals(name) && !room.ended) { room.ended = true; any = true; }
        }
        return any;
    }

    /** The user says [words] in each running room; false when no room runs. */
    boolean hear(String words) {
        synchronized (lock) {
            boolean any = false;
            for (Room room : byToken.values()) {
                if (room.ended) continue;
                any = true;
                String heard = words.toLowerCase(java.util.Locale.ROOT);
                String tool = room.tools.stream().filter(t -> heard.contains(t.split("_")[0])).findFirst().orElse(null);
                room.pending.add(tool == null
                        ? obj("type", "transcript", "role", "assistant", "text", "You said: " + words, "final", true)
                        : obj("type", "tool.call", "call_id", "call-" + (++calls), "name", tool, "arguments", new HashMap<>()));
            }
            return any;
        }
    }

    private Room room(BackendStub.Req r) {
        Room room = byToken.get(r.need("token"));
        if (room == null || room.ended) throw new BackendStub.HttpError(401, "No room for this token");
        return room;
    }

    /** The agent's line to one data message: a transcript of the assistant's answer, computed from it. */
    static Map<String, Object> answer(Room room, String data) {
        JsonObject sent;
        try { sent = JsonParser.parseString(data).getAsJsonObject(); } catch (RuntimeException e) { throw new BackendStub.HttpError(400, "Data is not a JSON object"); }
        String type = BackendStub.str(sent, "type");
        String text;
        if ("session.configure".equals(type)) {
            Matcher name = Pattern.compile("You are (\\w+)").matcher(String.valueOf(BackendStub.str(sent, "instructions")));
            JsonElement tools = sent.get("tools");
            int count = tools != null && tools.isJsonArray() ? ((JsonArray) tools).size() : 0;
            room.tools.clear();
            for (int i = 0; i < count; i++) room.tools.add(BackendStub.str(((JsonArray) tools).get(i).getAsJsonObject(), "name"));
            text = "Hi, I'm " + (name.find() ? name.group(1) : "your assistant") + "." + (count == 0 ? "" : " I can use " + count + " tools on your phone.");
        } else if ("tool.result".equals(type)) {
            text = "The tool answered: " + BackendStub.str(sent, "output");
        } else {
            text = "I got " + (type == null ? "a message" : type) + ".";
        }
        return obj("type", "transcript", "role", "assistant", "text", text, "final", true);
    }
}
