package app.billing

import android.util.Log
import app.chat.EmailVectorDao
import app.chat.MessageDao
import app.chat2.ChatSettingsRepository
import app.chat2.ChatUtils
import app.chat2.CipherTransform
import app.chat2.ProjectDetails
import app.chat2.ProjectDraft
import app.security.E2EKeyManager
import app.security.SealCrypto
import com.ixrovio.rai.data.models.ChatRequest
import com.ixrovio.rai.data.models.MemoryPutRequest
import com.ixrovio.rai.data.models.Message
import com.ixrovio.rai.data.models.ProjectFile
import com.ixrovio.rai.data.remote.RelayApiService
import com.ixrovio.rai.data.remote.WebApiService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.HttpException

/**
 * The user's memory and the project context of chats (navigation provider 54).
 *
 * The memory document (facts, templates, profile, prefs, see [Document]) is one JSON value kept
 * on the web API (`web/memory`), sealed with the chat key like the library index, and written
 * back whole with the version last read; a version conflict (409) reloads and applies the change
 * again once. The last document read is cached here, with its version and the time it was read.
 */
class MemoryManager(
    private val webApi: WebApiService,
    private val relayApi: RelayApiService,
    private val keys: E2EKeyManager,
    private val settings: ChatSettingsRepository,
    private val conversationDao: EmailVectorDao,
    private val messageDao: MessageDao,
) {
    /** Opened projects by id. Callers synchronize on the map itself. */
    val projectCache: MutableMap<String, ProjectDetails> = HashMap()

    /** The last document read or written, null before the first load. */
    var current: Document? = null

    /** The stored version of [current], sent back with the next write. */
    var count: Int = 0

    /** When [current] was read, in milliseconds. */
    var timestamp: Long = 0L

    /** True once a load has succeeded. */
    var loaded: Boolean = false

    /** True when the stored document could not be opened with this key; it is then not written. */
    var dirty: Boolean = false

    /** Conversations whose memory extraction is running; synchronize on the set itself. */
    val pending: MutableSet<String> = HashSet()

    /** What the memory screens show: the document and whether it has loaded. */
    val status = MutableStateFlow(MemoryStatus())

    /** The same state, read-only, for the view models. */
    val stateHolder: StateFlow<MemoryStatus> get() = status

    /** The state of the stored memory as the profile screens see it. */
    val remoteState: StateFlow<MemoryStatus> get() = status

    private val lock = Mutex()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    init {
        scope.launch {
            // A cleared key resets the in-memory state.
            keys.dekView.collect(app.facts.TaskCollector(this@MemoryManager, 14))
        }
    }

    /**
     * The memory document, read again when the cached one is older than [maxAgeMs] (0 always
     * reads). Null when locked, offline, or the stored document cannot be opened with this key.
     */
    suspend fun loadMemory(maxAgeMs: Long): Document? = lock.withLock {
        val cached = current
        if (cached != null && !dirty && System.currentTimeMillis() - timestamp < maxAgeMs) return cached
        try {
            fetch()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Log.w("Memory", "memory load failed: ${e.message}")
            null
        }
    }

    /** A fresh read bounded in time, for the export; throws when it does not finish. */
    suspend fun loadMemoryWithTimeout(): Document? = withTimeout(30_000L) { loadMemory(0L) }

    /** Reads and opens the stored document; a missing blob is an empty document. */
    private suspend fun fetch(): Document? {
        val key = keys.dekView.value ?: return null
        val res = webApi.getMemory()
        count = res.version ?: 0
        val blob = res.blob
        val doc = if (blob.isNullOrEmpty()) Document(JSONObject()) else try {
            Document(JSONObject(SealCrypto.decryptCompressed(blob, key)))
        } catch (e: Exception) {
            Log.w("Memory", "memory unreadable with this key")
            dirty = true
            return null
        }
        dirty = false
        publish(doc)
        return doc
    }

    private fun publish(doc: Document) {
        current = doc
        timestamp = System.currentTimeMillis()
        loaded = true
        status.value = MemoryStatus(doc, true)
    }

    /**
     * Applies [transform] to the current document and stores the result; a null result means
     * nothing needs to change. False when locked, unreadable, offline or rejected.
     */
    suspend fun updateMemoryWithRetry(transform: (Document) -> Document?): Boolean = lock.withLock {
        try {
            val key = keys.dekView.value ?: return@withLock false
            if (current == null || dirty) fetch()
            repeat(2) { attempt ->
                val doc = current?.takeIf { !dirty } ?: return@withLock false
                val next = transform(doc) ?: return@withLock true
                try {
                    val sealed = SealCrypto.encryptCompressed(next.json.toString(), key)
                    val res = webApi.putMemory(MemoryPutRequest(sealed, count))
                    count = res.version ?: (count + 1)
                    publish(next)
                    return@withLock true
                } catch (err: HttpException) {
                    // A version conflict on the first attempt reloads and applies the change again.
                    if (err.code() == 409 && attempt == 0) {
                        fetch()
                        return@repeat
                    }
                    throw err
                }
            }
            false
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Log.w("Memory", "memory update failed: ${e.message}")
            false
        }
    }

    /** The chat's "Save as template" (SaveTemplateJob): [applyMemoryUpdate]. */
    suspend fun saveTemplate(template: Template): Boolean = applyMemoryUpdate(template)

    /** Saves [template]: replaces the one with its id, or adds it while fewer than 100 are kept (the first commit's LambdaDispatcher 9). */
    suspend fun applyMemoryUpdate(template: Template): Boolean =
        updateMemoryWithRetry { doc -> app.notifications.ui.LambdaDispatcher(template, 9)(doc) as Document }

    /**
     * Keeps the chat message [chatId] (its id) of [conversationId] as a fact the user chose to remember (the chat's
     * Save to memory). False when it is already remembered, or the message or memory can't be had.
     */
    suspend fun syncChatMemory(chatId: String, conversationId: String?): Boolean {
        val text = messageDao.getMessagesByIds(listOfNotNull(chatId.toLongOrNull())).firstOrNull()?.content ?: return false
        var added = false
        val stored = updateMemoryWithRetry { doc ->
            (DocTransform(text, conversationId ?: "", 0)(doc) as Document?).also { added = it != null }
        }
        return stored && added
    }

    /** The remembered facts as text, one a line; empty when none are loaded. */
    fun readMemoryText(): String = current?.items.orEmpty().joinToString("\n") { it.text }

    /**
     * Has the model pick durable facts out of pasted text, in pieces of up to 12000 characters,
     * reporting (done, total) per piece. Facts already known are left out.
     */
    suspend fun importTextAsMemories(text: String, onProgress: (Int, Int) -> Unit): ImportResult {
        val doc = loadMemory(60_000L) ?: return ImportResult(emptyList(), "Memory is unavailable right now.")
        val pieces = text.replace("\r", "").trim().chunked(12000).filter { it.isNotBlank() }
        var found = doc
        val facts = ArrayList<String>()
        var error: String? = null
        pieces.forEachIndexed { index, piece ->
            onProgress(index + 1, pieces.size)
            val ops = try {
                MemoryUtils.parseOps(complete(MemoryUtils.buildImportMessages(doc.sensitive, piece, found.items)))
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                error = "Could not read all of that text. Check your connection and try again."
                null
            }
            ops?.add?.forEach { fact ->
                val (next, item) = MemoryUtils.addFact(found, fact, "auto", "import")
                if (item != null) {
                    found = next
                    facts.add(item.text)
                }
            }
        }
        return ImportResult(facts, error)
    }

    /**
     * After a user turn of a chat that is kept in the cloud: an explicit "remember …" is stored
     * at once, and the conversation so far is given to the model for durable facts when it has
     * changed since its last extraction. Runs in the background.
     */
    fun extractMemories(text: String, conversationId: String?) {
        scope.launch {
            try {
                val doc = loadMemory(60_000L) ?: return@launch
                if (!doc.enabled) return@launch
                MemoryUtils.rememberPattern.find(text)?.let { match ->
                    updateMemoryWithRetry { d -> DocTransform(match.groupValues[1], conversationId ?: "", 0)(d) as Document? }
                }
                if (conversationId == null) return@launch
                if (!synchronized(pending) { pending.add(conversationId) }) return@launch
                try {
                    // Facts come only from turns that are not kept on this device, as the send takes them.
                    val history = messageDao.deleteByConversationId(conversationId).filter { it.cloudId != "local" }
                    val stamp = history.lastOrNull()?.let { MemoryUtils.formatTimestamp(it.timestamp) }
                    if (!MemoryUtils.needsExtraction(doc, conversationId, stamp)) return@launch
                    val turns = history.map { it.role to it.content } + ("user" to text)
                    val ops = MemoryUtils.parseOps(complete(MemoryUtils.buildExtractionMessages(doc.items, turns, doc.sensitive, 12, 2000))) ?: return@launch
                    updateMemoryWithRetry { d ->
                        val applied = MemoryUtils.applyOps(d, ops, conversationId).doc
                        val extracted = applied.json.optJSONObject("extracted") ?: JSONObject()
                        applied.json.put("extracted", extracted.put(conversationId, stamp))
                        applied
                    }
                } finally {
                    synchronized(pending) { pending.remove(conversationId) }
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Log.w("Memory", "memory extraction failed: ${e.message}")
            }
        }
    }

    /** One reply from the relay for [messages]. */
    private suspend fun complete(messages: List<Message>): String? {
        val res = relayApi.chat(ChatRequest(messages))
        return res.content ?: res.choices?.firstOrNull()?.message?.content as? String
    }

    /**
     * System messages put before a chat's history: the project's instructions and files when the
     * conversation belongs to a project, and the user's custom instructions and remembered facts
     * while memory is on.
     */
    suspend fun contextMessages(conversationId: String?): List<Message> {
        val out = ArrayList<Message>()
        val projectId = conversationId?.let { conversationDao.getConversation(it)?.projectId }
        if (projectId != null) {
            project(projectId)?.takeIf { !it.unreadable }?.draft?.let { draft ->
                val block = StringBuilder("PROJECT: ${draft.name}\n")
                if (draft.instructions.isNotBlank()) block.append("\nProject instructions:\n${draft.instructions}\n")
                draft.files.forEach { block.append("\nFile ${it.name}:\n${it.block}\n") }
                out.add(Message("system", block.toString()))
            }
        }
        val doc = loadMemory(60_000L)
        if (doc != null && doc.enabled) {
            val instructions = MemoryUtils.parseTone(doc.json.optJSONObject("profile")).toInstructions()
            if (instructions.isNotEmpty()) out.add(Message("system", "Custom instructions from the user:\n$instructions"))
            if (doc.items.isNotEmpty()) {
                out.add(Message("system", "What you remember about the user:\n" + doc.items.joinToString("\n") { "- " + it.text }))
            }
        }
        return out
    }

    /** The project from the cache, or read and opened with the chat key. */
    private suspend fun project(id: String): ProjectDetails? {
        synchronized(projectCache) { projectCache[id] }?.let { return it }
        val key = keys.dekView.value ?: return null
        return try {
            val p = webApi.getProject(id).project
            val open = CipherTransform(0, key)
            val name = ChatUtils.decryptIfNeeded(p.name, open)
            val instructions = ChatUtils.decryptIfNeeded(p.instructions, open)
            val filesJson = ChatUtils.decryptIfNeeded(p.files, open)
            val files = filesJson?.takeIf { it.isNotBlank() }?.let { json ->
                val arr = runCatching { JSONArray(json) }.getOrNull() ?: JSONArray()
                (0 until arr.length()).mapNotNull { i -> arr.optJSONObject(i) }.map { o ->
                    val block = o.optString("block")
                    ProjectFile(o.optString("name").ifEmpty { "file" }, o.optInt("chars", block.length), o.optBoolean("truncated"), block)
                }
            }.orEmpty()
            val details = ProjectDetails(p.id, ProjectDraft(name ?: "", instructions ?: "", files), p.updatedAt,
                name == null || instructions == null || filesJson == null)
            synchronized(projectCache) { projectCache[id] = details }
            details
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Log.w("Memory", "project context failed: ${e.message}")
            null
        }
    }

    /** The memory state as the chat view model exposes it (memoriesFlow). */
    val memories: StateFlow<MemoryStatus> get() = status

    /** A chat that is being left: its durable facts are extracted while it has changed since the last extraction. */
    fun release(conversationId: String) = consolidate(conversationId)

    /** Extracts durable facts from [conversationId] as it stands, with no new user turn. */
    fun consolidate(conversationId: String) {
        scope.launch {
            try {
                val doc = loadMemory(60_000L) ?: return@launch
                if (!doc.enabled || !synchronized(pending) { pending.add(conversationId) }) return@launch
                try {
                    // Facts come only from turns that are not kept on this device, as the send takes them.
                    val history = messageDao.deleteByConversationId(conversationId).filter { it.cloudId != "local" }
                    val stamp = history.lastOrNull()?.let { MemoryUtils.formatTimestamp(it.timestamp) }
                    if (history.isEmpty() || !MemoryUtils.needsExtraction(doc, conversationId, stamp)) return@launch
                    val ops = MemoryUtils.parseOps(complete(MemoryUtils.buildExtractionMessages(doc.items, history.map { it.role to it.content }, doc.sensitive, 12, 2000))) ?: return@launch
                    updateMemoryWithRetry { d ->
                        val applied = MemoryUtils.applyOps(d, ops, conversationId).doc
                        applied.json.put("extracted", (applied.json.optJSONObject("extracted") ?: JSONObject()).put(conversationId, stamp))
                        applied
                    }
                } finally {
                    synchronized(pending) { pending.remove(conversationId) }
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Log.w("Memory", "memory extraction failed: ${e.message}")
            }
        }
    }
}
