/*
 * Builds report copy by sending a prompt to either the on-device model or the relay and parsing
 * what comes back. Callers reach it through buildSummary, which packs a report's groups and events
 * into a JSON prompt, or through generateText for plain text. Both go through requestProse, which
 * picks the route from the settings, records why a call failed in the status flow and unloads the
 * local model afterwards. For streaming-only relay models, streamText joins the streamed pieces
 * into one string.
 */
package app.chat3

import android.util.Log
import app.chat2.ChatSettingsRepository
import app.embedding2.LocalLlmService
import chat.ProseService
import com.ixrovio.rai.data.models.ChatRequest
import com.ixrovio.rai.data.models.Message
import com.ixrovio.rai.data.remote.RelayApiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.HttpException
import java.io.IOException

/**
 * Asks the owner's configured model for the copy in a report — one model call,
 * with the use-local-model setting (`isModelReady`) deciding between the local model and the relay.
 */
class ReportProse2(
    private val settings: ChatSettingsRepository,
    internal val localStore: LocalLlmService,
    private val relay: RelayApiService,
) : ReportProseService, ProseService {

    /**
     * Why the last call came back empty. Null after a success.
     * `"offline"`, `"quota"` (402 from the relay) or `"model"` (anything the
     * chat model refused or failed on).
     */
    private val _status = MutableStateFlow<String?>(null)
    /**
     * Exposed read-only so observers can watch the failure reason, which each call of requestProse
     * overwrites.
     */
    val status: StateFlow<String?> = _status

    /** Reads a `chatStream` response into plain text, accepting `delta`, `content` or
     *  `choices[0].delta.content` on each `data:` line. */
    private suspend fun streamText(request: ChatRequest): String {
        // The reader is closed by use once every line has been read, whether or not parsing
        // succeeded.
        val body = relay.chatStream(request)
        val acc = StringBuilder()
        body.charStream().buffered().use { reader ->
            reader.lineSequence().forEach { line ->
                if (!line.startsWith("data:")) return@forEach
                val data = line.removePrefix("data:").trim()
                // Control markers and blank payloads carry no text, so they are skipped instead of
                // being parsed.
                if (data == "[DONE]" || data.isEmpty()) return@forEach
                // A payload that is not valid JSON is dropped without ending the stream.
                val json = runCatching { JSONObject(data) }.getOrNull() ?: return@forEach
                // The first non-empty field wins: with {"delta":"Hi","content":"x"}, only "Hi" is
                // appended.
                val text = json.optString("delta").takeIf { it.isNotEmpty() }
                    ?: json.optString("content").takeIf { it.isNotEmpty() }
                    ?: json.optJSONArray("choices")?.optJSONObject(0)
                        ?.optJSONObject("delta")?.optString("content")?.takeIf { it.isNotEmpty() }
                if (text != null) acc.append(text)
            }
        }
        return acc.toString()
    }

    /** Returns the model's text and the id of the model that wrote it (`"local"` for the
     *  on-device model); both null when the call failed. */
    private suspend fun requestProse(limit: Int, prompt: String): Pair<String?, String?> {
        // When this setting is true, the call goes to the local model; otherwise the priced relay
        // model is used.
        val history = settings.isModelReady.first()
        return try {
            if (history) {
                // The local call is capped at 45 seconds. A timeout throws a cancellation
                // exception, which is caught by the generic branch below and sets "model".
                val text = withTimeout(45_000, fetchProse(this, prompt, limit))
                // A null from the local model counts as a model failure, while any text clears the
                // status.
                if (text == null) _status.value = "model" else _status.value = null
                text to "local"
            } else {
                val model = settings.pricingFlow.first()
                val req = ChatRequest(
                    messages = listOf(Message("user", prompt)),
                    model = model.id,
                    temperature = 0.2,
                )
                // The status is cleared even when the relay returns empty text, so callers must
                // still check for a blank result.
                val text = if (model.streamOnly) streamText(req) else relay.chat(req).content
                _status.value = null
                text to model.id
            }
        } catch (e: HttpException) {
            // The specific catches have to come before the generic Exception branch, or quota and
            // offline failures would be reported as "model".
            _status.value = if (e.code() == 402) "quota" else "model"
            Log.w(TAG, "relay ${e.code()}")
            null to null
        } catch (e: IOException) {
            _status.value = "offline"
            Log.w(TAG, "offline: ${e.message}")
            null to null
        } catch (e: Exception) {
            _status.value = "model"
            Log.w(TAG, "prose failed", e)
            null to null
        } finally {
            // This runs after success and after failure alike, but only on the local route.
            // runCatching stops an unload error from replacing the result.
            if (history) runCatching { localStore.unloadModel() }
        }
    }

    override suspend fun buildSummary(draft: ReportDraft, events: List<ReportEvent>): Pair<ReportProseResult?, String?> {
        // Event ids that are missing from events are silently skipped below.
        val byId = events.associateBy { it.id }
        val groupsJson = JSONArray()
        draft.groups.forEach { g ->
            val items = JSONArray()
            // At most the first five events of each group go into the prompt, and each text is cut
            // to 280 characters to keep the prompt small.
            g.eventIds.take(5).forEach { id ->
                val e = byId[id] ?: return@forEach
                items.put(
                    JSONObject()
                        .put("from", e.senderName ?: e.title ?: e.appLabel)
                        .put("text", (e.text ?: "").take(280))
                        .put("at", e.postedAt)
                )
            }
            groupsJson.put(
                JSONObject()
                    .put("id", g.id)
                    .put("app", g.appLabel)
                    .put("bucket", g.bucket.name)
                    .put("actions", JSONArray(g.actions.map { it.title }))
                    .put("items", items)
            )
        }

        val prompt = """You are RAI, summarising held phone notifications for their owner. Be brief, warm, concrete. Never invent facts.
Return ONLY JSON: {"summary": "2-3 sentences on what matters", "groups": [{"id": "g1", "why": "<=12 words on why it matters", "suggestedAction": "reply|open|mark_read|archive|none", "draftReply": "optional, <=240 chars, only when a reply makes sense and the group has a Reply action"}]}
Only include groups you have something useful to say about. Groups:
$groupsJson"""

        // When the call fails, output and modelId are both null.
        val (output, modelId) = requestProse(700, prompt)
        if (output.isNullOrBlank()) return null to modelId
        // Take the span from the first '{' to the last '}' so text around the JSON is ignored.
        val start = output.indexOf('{')
        val end = output.lastIndexOf('}')
        // This rejects output that has no braces, or whose last '}' comes before its first '{'.
        if (start < 0 || end <= start) return null to modelId
        val parsed = runCatching { JSONObject(output.substring(start, end + 1)) }.getOrNull() ?: return null to modelId
        val summary = parsed.optString("summary").takeIf { it.isNotBlank() }

        val groups = HashMap<String, GroupProse>()
        val arr = parsed.optJSONArray("groups")
        if (arr != null) {
            for (i in 0 until arr.length()) {
                val o = arr.optJSONObject(i) ?: continue
                val id = o.optString("id").takeIf { it.isNotBlank() } ?: continue
                // Any value outside SuggestedActions.actions becomes null rather than being passed
                // through.
                val action = o.optString("suggestedAction").takeIf { it in SuggestedActions.actions }
                // If the model repeats a group id, the later entry overwrites the earlier one.
                groups[id] = GroupProse(
                    why = o.optString("why").takeIf { it.isNotBlank() }?.take(160),
                    suggestedAction = action,
                    draftReply = o.optString("draftReply").takeIf { it.isNotBlank() }?.take(240),
                )
            }
        }
        // A result is returned even when summary is null and groups is empty, as long as the JSON
        // parsed.
        return ReportProseResult(summary, groups) to modelId
    }

    /** The model's plain-text reply to [prompt], or null when there is none. */
    override suspend fun generateText(limit: Int, prompt: String): String? =
        requestProse(limit, prompt).first

    internal companion object {
        /**
         * This is the log tag used by every warning in requestProse.
         */
        const val TAG = "ReportProse"
    }
}
