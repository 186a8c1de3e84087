package app.chat2

import app.security.E2EKeyManager
import app.security.SealCrypto
import app.chat.EmailVectorDao
import app.billing.MemoryManager
import com.ixrovio.rai.data.models.ProjectFile
import com.ixrovio.rai.data.models.ProjectWriteRequest
import com.ixrovio.rai.data.remote.WebApiService
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Web-app projects over the web API. The project name, instructions and
 * files are stored sealed with the chat key; a sealed field that cannot be
 * opened is shown as a sentinel and flagged as not decryptable.
 */
class ProjectRepository(
    private val api: WebApiService,
    private val keys: E2EKeyManager,
    private val cloudHistory: CloudHistoryRepository,
    private val conversationDao: EmailVectorDao,
    private val memory: MemoryManager,
) {
    /** Whether projects can be used, derived from the cloud settings,
     *  encryption state and biometric readiness; null while not yet known. */
    val projectsVisible = combine(
        cloudHistory.settingsFlow,
        cloudHistory.encryptionStateFlow,
        cloudHistory.biometricReadyFlow,
    ) { settings, es, biometricReady ->
        when {
            // Order matters: cloud history turned off gives false even while encryption is
            // loading. Biometric readiness is checked only once encryption is on.
            !settings -> false
            es.isLoading -> null
            !es.isEnabled -> false
            !biometricReady -> null
            else -> true
        }
    }

    /** What the project screens show for the chat-history state (see encryptionStatus). */
    val syncState = cloudHistory.combinedState

    private val changed = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    /** Emits after a project is saved or deleted, so open project lists reload. */
    val changedFlow: SharedFlow<Unit> = changed.asSharedFlow()

    /**
     * Throws when no chat key is held. Callers call this first, so a locked session fails before
     * any request is sent.
     */
    fun getUnlockedKey(): ByteArray =
        keys.dekFlow.value
            ?: throw IllegalStateException("Unlock your chats to use projects.")

    suspend fun listProjects(): List<ProjectSummary> {
        val dek = getUnlockedKey()
        val res = api.listProjects()
        // Projects with archivedAt set are left out.
        return res.projects
            .filter { it.archivedAt == null }
            .map { p ->
                val rawName = p.name
                // Sealed names are opened with the chat key; plain names are shown as they are.
                val name = if (rawName.isNullOrEmpty()) "" else if (SealCrypto.isV1Blob(rawName)) {
                    // A name that cannot be opened becomes null. It shows as the lock sentinel
                    // instead of failing the whole list.
                    try { SealCrypto.decryptCompressed(rawName, dek) } catch (e: Exception) { null }
                } else rawName
                val shown = name ?: "🔒 (cannot decrypt)"
                // Titles are capped at 120 characters, so a 300-character name keeps its first
                // 120.
                ProjectSummary(
                    projectId = p.id,
                    name = shown.take(120),
                    conversationCount = p.conversationCount,
                    updatedAt = p.updatedAt,
                )
            }
            .sortedWith(RecencyComparator())
    }

    /** Full project for the editor; a sealed field that cannot be opened
     *  marks the result as not decryptable. */
    suspend fun getProject(id: String): ProjectDetails {
        val dek = getUnlockedKey()
        val p = api.getProject(id).project
        val open = CipherTransform(0, dek)
        val name = ChatUtils.decryptIfNeeded(p.name, open)
        val instructions = ChatUtils.decryptIfNeeded(p.instructions, open)
        val filesJson = ChatUtils.decryptIfNeeded(p.files, open)
        // Files that cannot be opened give an empty list and set cannotDecrypt. Blank or malformed
        // JSON also gives an empty list but does not set it.
        val files = filesJson?.let { json ->
            val arr = if (json.isBlank()) null else try {
                JSONArray(json)
            } catch (e: Exception) {
                null
            }
            if (arr == null) emptyList() else (0 until arr.length()).mapNotNull { idx ->
                val o = arr.optJSONObject(idx) ?: return@mapNotNull null
                val block = o.optString("block")
                // A missing name becomes "file", and a missing chars count defaults to the block's
                // length.
                ProjectFile(
                    name = o.optString("name").ifEmpty { "file" },
                    chars = o.optInt("chars", block.length),
                    truncated = o.optBoolean("truncated"),
                    block = block,
                )
            }
        } ?: emptyList()
        // Any one of the three fields failing to open marks the whole project as not decryptable.
        return ProjectDetails(
            id = p.id,
            draft = ProjectDraft(name ?: "🔒 (cannot decrypt)", instructions ?: "", files),
            updatedAt = p.updatedAt,
            unreadable = name == null || instructions == null || filesJson == null,
        )
    }

    /** Create (baseline == null) or update (send only CHANGED fields).
     *  Returns the saved project id. */
    suspend fun saveProject(projectId: String?, baseline: ProjectDraft?, draft: ProjectDraft): String {
        val dek = getUnlockedKey()
        val u = CipherTransform(1, dek)
        val body = if (baseline == null) {     // create → all fields
            ProjectWriteRequest(
                name = u(draft.name),
                instructions = u(draft.instructions),
                files = ChatUtils.serializeFiles(u, draft.files),
            )
        } else {                               // update → changed fields only
            // Unchanged fields stay null and are not resealed.
            ProjectWriteRequest(
                name = if (draft.name != baseline.name) u(draft.name) else null,
                instructions = if (draft.instructions != baseline.instructions) u(draft.instructions) else null,
                files = if (draft.files != baseline.files) ChatUtils.serializeFiles(u, draft.files) else null,
            )
        }
        // Local size guards with a clear message.
        val err = when {
            (body.name?.length ?: 0) > 4000 -> "The name is too long."
            (body.instructions?.length ?: 0) > 400_000 -> "The instructions are too long."
            (body.files?.length ?: 0) > 6_000_000 -> "The files are too large together. Remove one and try again."
            else -> null
        }
        // The limits apply to the sealed text, not the plain text, and only to fields being sent.
        if (err != null) throw IllegalArgumentException(err)
        // A create is always sent, even when every field is empty.
        if (projectId != null && body.isEmpty()) return projectId   // nothing changed
        val saved = if (projectId == null) {
            api.createProject(body).project
        } else {
            api.patchProject(projectId, body).project
        }
        // Reached only after the server call returns, so a failed save leaves the cached copy in
        // place.
        synchronized(memory.projectCache) {
            memory.projectCache.remove(saved.id)
        }
        changed.tryEmit(Unit)
        return saved.id
    }

    suspend fun deleteProjectCascade(projectId: String) {
        // The server delete runs first. If it throws, local chats keep their project link.
        api.deleteProject(projectId)
        // Clear the project link on the local chats of the deleted project.
        conversationDao.getAll()
            .filter { it.projectId == projectId }
            .forEach { conversationDao.setProjectId(it.id, null) }
        synchronized(memory.projectCache) {
            memory.projectCache.remove(projectId)
        }
        changed.tryEmit(Unit)
    }

    /** Assign a chat to a project (null = unassign), on the server for
     *  cloud-linked chats, then in the local mirror. */
    suspend fun moveConversationToProject(conversationId: String, projectId: String?) {
        getUnlockedKey()  // projects require unlocked chats
        // An unknown conversation id returns without changing anything.
        val conv = conversationDao.getConversation(conversationId) ?: return
        // Only cloud-linked chats are moved on the server; the local row is updated either way.
        val link = conv.cloudId?.takeIf { it != "local" }
        if (link != null) {
            // Unassigning sends an explicit JSON null for projectId.
            val payload = JSONObject().put("projectId", projectId ?: JSONObject.NULL)
            api.moveConversation(link, payload.toString().toRequestBody(jsonMediaType))
        }
        // Runs only after the server move has returned, or when the chat has no cloud link.
        conversationDao.setProjectId(conversationId, projectId)
    }

    /** Thin pass-through so UI/usecases never reach past the repository. */
    suspend fun sync() {
        cloudHistory.refreshIfStale()
    }

    companion object {
        private val jsonMediaType = "application/json; charset=utf-8".toMediaType()
    }
}
