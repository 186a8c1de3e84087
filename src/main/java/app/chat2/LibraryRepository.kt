/*
 * Manages the user's attachment library: an encrypted index blob stored remotely under the name
 * "library", plus attachment removal, part-position repair, chat syncing and share links. The
 * index snapshot lives in libraryState, which loadLibrary and fetchLibraryIndex fill. Remote
 * writes of the index go through updateLibraryIndex, which seals a transformed index with the
 * current data key and uploads it along with indexVersion. writeLock serialises index loads and
 * writes, so indexVersion and libraryState change together. Each data key that keys.dekView emits
 * triggers a reload, and operations on synced chats first check that chats can be unlocked with
 * biometrics.
 */
package app.chat2

import android.util.Log
import app.chat.EmailVectorDao
import app.chat.MessageDao
import app.security.E2EKeyManager
import app.security.SealCrypto
import app.util.AppUtils
import app.util.AttachmentUtils
import app.util.LibraryIndex
import app.util.LibraryItem
import com.ixrovio.rai.data.models.Attachment
import com.ixrovio.rai.data.models.CloudMessage
import com.ixrovio.rai.data.models.MessageContentPatch
import com.ixrovio.rai.data.models.ShareCreateRequest
import com.ixrovio.rai.data.models.WebBlobPutRequest
import com.ixrovio.rai.data.remote.WebApiService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.HttpException
import java.net.URLEncoder
import java.time.Instant

class LibraryRepository(val api: WebApiService, val keys: E2EKeyManager, val cloud: CloudHistoryRepository,
        val conversationDao: EmailVectorDao, val messageDao: MessageDao
) {
    /**
     * IndexState() with no index means the index is not loaded or the chats are locked. readonly =
     * true means the stored blob could not be read with the current key.
     */
    val libraryState = MutableStateFlow(IndexState())
    /**
     * Mutex is not reentrant, so updateLibraryIndex calls fetchLibraryIndex directly while holding
     * the lock instead of going through loadLibrary.
     */
    val writeLock = Mutex()
    /**
     * This is the server version of the blob that was last read or written, and it is sent back
     * with each put. A missing server version reads as 0.
     */
    var indexVersion = 0

    val libraryFlow: StateFlow<IndexState> = libraryState.asStateFlow()

    /**
     * Rebuilds the attachment list whenever either the message table or the conversation table
     * emits, pairing the latest list from each.
     */
    val syncFlow = combine(messageDao.observeAllMessages(), conversationDao.observeAll()) { messages, conversations ->
        MessagesToAttachments(messages, conversations).build()
    }

    init {
        // Collects for the repository's lifetime on IO, so each emitted key value reruns
        // loadLibrary.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            keys.dekView.collect { loadLibrary() }
        }
    }

    /**
     * For synced items the cloud message is rewritten first, then the local message's attachment
     * list, then the library index entry. Any exception, including the unlock check, ends up in
     * the returned Result. A failure after the cloud patch leaves that patch in place.
     */
    suspend fun removeAttachment(item: LibraryItem): Result<Unit> = runCatching {
        var newContent: String? = null
        if (item.isSynced) {
            // Synced items need unlocked chats, since removing one rewrites the cloud copy.
            check(cloud.canUnlockWithBiometrics()) { "Unlock your chats to delete synced items." }
            // Synced items are expected to carry a cloud conversation id; a null here throws and
            // fails the Result.
            val conversationCloudId = item.conversationCloudId!!
            val messages = api.getConversation(conversationCloudId).conversation.messages.orEmpty()
            val cloudMsg: CloudMessage
            // The message the item points at is tried first. A null from removeAttachment is
            // treated as "not in this text" and starts the scan below.
            var msg = messages.find { it.id == item.messageCloudId }
            newContent = msg?.let { AttachmentUtils.removeAttachment(item.attachment, cloud.decryptContent(it.content)) }
            if (newContent == null) {
                // Fall back to the first message whose content still holds the attachment.
                var found: Pair<CloudMessage, String>? = null
                for (candidate in messages) {
                    val text = cloud.decryptContent(candidate.content)
                    val stripped = AttachmentUtils.removeAttachment(item.attachment, text)
                    if (stripped != null) {
                        found = candidate to stripped
                        break
                    }
                }
                msg = found?.first
                newContent = found?.second
            }
            if (msg == null || newContent == null) {
                throw IllegalStateException("Could not find that attachment in its chat.")
            }
            cloudMsg = msg
            // The stripped text is re-encrypted and patched into the message whose text actually
            // held the attachment, which may differ from item.messageCloudId.
            api.patchMessageContent(conversationCloudId, cloudMsg.id, MessageContentPatch(cloud.encryptContent(newContent)))
        }

        // Strip the citation from the local message too.
        messageDao.deleteMessageById(item.messageId)?.let {
            // The local message's attachment list is parsed from its JSON column.
            val citations = Attachment.fromJson(it.attachments)
            // Images match by data URL, other kinds by kind and text.
            val targetIndex = citations.indexOfFirst { citation ->
                if (citation.kind == Attachment.Kind.IMAGE) citation.dataUrl == item.attachment.dataUrl
                else citation.kind == item.attachment.kind && citation.text == item.attachment.text
            }
            if (targetIndex >= 0) {
                // Only the first match is dropped, so if a message holds duplicate identical
                // attachments, one copy goes per call.
                var updated = citations.filterIndexed { index, _ -> index != targetIndex }
                // For synced items, the remaining attachments' positions are recomputed against
                // the stripped cloud text. For local-only items newContent is null, so the old
                // partIndex values stay.
                newContent?.let { scrubbed ->
                    val idxs = AttachmentUtils.matchAttachments(scrubbed, updated)
                    updated = updated.mapIndexed { index, a -> a.copy(partIndex = idxs[index]) }
                }
                // A message left with no attachments and blank text gets a placeholder. For
                // example, removing the only photo from a text-less message leaves "(photo
                // deleted)".
                val remainingMsg = if (updated.isNotEmpty() || it.content.isNotBlank()) it.content
                else if (item.attachment.kind == Attachment.Kind.IMAGE) "(photo deleted)" else "(file deleted)"
                messageDao.updateMessageCitations(it.id, Attachment.toJson(updated), remainingMsg)
            }
        }

        // Drop the entry from the persisted index, renumbering the same message's later parts
        // (LambdaDispatcher kind 12); skipped before the index has loaded or while it cannot be read.
        if (libraryState.value.index != null && !libraryState.value.readonly) updateLibraryIndex { index ->
            app.notifications.ui.LambdaDispatcher(item, 12)(index) as LibraryIndex
        }.getOrThrow()
    }

    // Fills in missing part positions of synced items from their cloud messages.
    suspend fun updatePartPositions(items: List<LibraryItem>) {
        // Without unlockable chats the cloud text can't be decrypted, so nothing is attempted.
        if (!cloud.canUnlockWithBiometrics()) return
        val missing = items.filter { it.isSynced && it.attachment.partIndex == null }
        // There is one conversation fetch per cloud conversation, and a failure is logged and
        // skips only that conversation.
        for ((conversationCloudId, group) in missing.groupBy { it.conversationCloudId!! }) {
            try {
                val resolved = api.getConversation(conversationCloudId).conversation.messages.orEmpty()
                    .associateBy { it.id }
                // Several items can come from one message, so each message is processed once.
                for (messageId in group.map { it.messageId }.distinct()) {
                    val entity = messageDao.deleteMessageById(messageId) ?: continue
                    // Cloud messages are matched by the local entity's cloudId, and a message
                    // absent from the fetched conversation is skipped.
                    val msg = resolved[entity.cloudId] ?: continue
                    val attachments = Attachment.fromJson(entity.attachments)
                    val text = cloud.decryptContent(msg.content)
                    val indexes = AttachmentUtils.matchAttachments(text, attachments)
                    // Give up on the whole message if any item didn't resolve uniquely.
                    if (indexes.any { it == null }) continue
                    val updated = attachments.mapIndexed { index, a -> a.copy(partIndex = indexes[index]) }
                    messageDao.updateMessageCitations(entity.id, Attachment.toJson(updated), entity.content)
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so the catch-all does not swallow coroutine
                // cancellation.
                if (e is CancellationException) throw e
                Log.w("Library", "part positions for $conversationCloudId failed: ${e.message}")
            }
        }
    }

    suspend fun loadLibrary() {
        // The library reads synced chats, so locked chats leave it empty.
        if (!cloud.canUnlockWithBiometrics()) {
            libraryState.value = IndexState()
            return
        }
        writeLock.withLock { fetchLibraryIndex() }
    }

    /**
     * Both callers here hold writeLock. An empty blob gives an empty index, and a blob that fails
     * to decrypt or parse gives a read-only empty index. A network failure keeps any index already
     * loaded and resets the state only when none was loaded.
     */
    suspend fun fetchLibraryIndex() {
        // Without a data key nothing changes, not even indexVersion.
        val key = keys.dekView.value ?: return
        try {
            val res = api.getBlob("library")
            // The version is recorded before decryption, so even a read-only index carries the
            // latest server version.
            indexVersion = res.version ?: 0
            val blob = res.blob
            if (blob.isNullOrEmpty()) {
                libraryState.value = IndexState(LibraryIndex())
                return
            }
            try {
                val raw = SealCrypto.decryptCompressed(blob, key)
                libraryState.value = IndexState(AppUtils.parseConfig<LibraryIndex>(raw, LibraryIndex.ROOT_KEYS))
            } catch (e: Exception) {
                Log.w("Library", "library index unreadable with this key; read-only")
                libraryState.value = IndexState(LibraryIndex(), readonly = true)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Log.w("Library", "library index load failed: ${e.message}")
            if (libraryState.value.index == null) {
                libraryState.value = IndexState()
            }
        }
    }

    @JvmName("updateLibraryIndex")
    suspend fun updateLibraryIndex(transform: (LibraryIndex) -> LibraryIndex): Result<Unit> = writeLock.withLock {
        runCatching {
            val key = keys.dekView.value ?: throw IllegalStateException("Unlock your chats first.")
            if (libraryState.value.readonly) {
                throw IllegalStateException(
                    "Your library index was saved with another key, so it is read-only here."
                )
            }
            // The index is loaded lazily. A failed load leaves index null, so the check below
            // throws.
            if (libraryState.value.index == null) fetchLibraryIndex()
            repeat(2) { attempt ->
                if (libraryState.value.readonly) {
                    throw IllegalStateException(
                        "Your library index was saved with another key, so it is read-only here."
                    )
                }
                val current = libraryState.value.index
                    ?: throw IllegalStateException("Library index is not available.")
                // transform can run twice, once per attempt, each time on the index current at
                // that moment.
                val next = transform(current)
                try {
                    val sealed = SealCrypto.encryptCompressed(next.toJson(), key)
                    val res = api.putBlob("library", WebBlobPutRequest(sealed, indexVersion))
                    // If the server omits the new version, it is assumed to be one higher than
                    // what was sent.
                    indexVersion = res.version ?: (indexVersion + 1)
                    libraryState.value = IndexState(next)
                    return@runCatching
                } catch (err: HttpException) {
                    // A version conflict on the first attempt reloads the index and retries once.
                    if (err.code() == 409 && attempt == 0) {
                        fetchLibraryIndex()
                        return@repeat
                    }
                    throw err
                }
            }
            throw IllegalStateException("Could not save that change.")
        }
    }

    /**
     * onProgress(index, total) is called before each pull. With three stale conversations it
     * receives (0,3), (1,3) and (2,3), never index == total.
     */
    suspend fun syncConversations(onProgress: (Int, Int) -> Unit) {
        cloud.syncConversations()
        // A conversation is stale when it has a cloud id and either timestamp is missing or its
        // last sync is older than the cloud update.
        val stale = conversationDao.getAll().filter {
            it.cloudId != null && (it.cloudSyncedAt == null || it.cloudUpdatedAt == null || it.cloudSyncedAt < it.cloudUpdatedAt)
        }
        stale.forEachIndexed { index, conversation ->
            onProgress(index, stale.size)
            cloud.pullConversation2(conversation.id, false)
        }
    }

    /**
     * The one-message share document is encrypted with a fresh random 32-byte key, and only the
     * ciphertext and the encrypted title are uploaded. The returned link carries the key after
     * '#', which browsers do not send in requests.
     */
    suspend fun createShareLink(item: LibraryItem, name: String, days: kotlin.Int?): String {
        // Sharing decrypts the conversation, so it needs unlocked chats.
        if (!cloud.canUnlockWithBiometrics()) {
            throw IllegalStateException("Unlock your chats to share by link.")
        }
        val now = Instant.now().toString()
        val message = JSONObject()
            .put("role", "user").put("at", Instant.ofEpochMilli(item.at).toString())
        val attachment = item.attachment
        if (item.isImage) {
            message.put("text", "").put("images", JSONArray().put(attachment.dataUrl))
        } else {
            // Drops a leading "[Attached file: ...]" header line, if present, so the shared text
            // starts with the bold name.
            val body = (attachment.text ?: "").replaceFirst(Regex("^\\[Attached file: [^\\]\\n]*\\]\\n"), "")
            message.put("text", "**${name}**\n\n$body")
        }
        val payload = JSONObject()
            .put("v", 1).put("title", name).put("sharedAt", now)
            .put("messages", JSONArray().put(message)).toString()
        // The limit applies to the plaintext JSON length in characters, before compression.
        if (payload.length > 2400000) {
            throw IllegalStateException(
                "This " + (if (item.isImage) "photo" else "file") + " is too large to share as a link.",
            )
        }
        val key = SealCrypto.randomBytes(32)
        val blob = SealCrypto.encryptCompressed(payload, key)
        // The title is cut to 80 characters before encryption.
        val title = cloud.encryptContent(name.take(80))
        val response = api.createShare(
            ShareCreateRequest(blob, title, days.takeIf { it == 7 || it == 30 })
        )
        // The share id is URL-encoded because it goes into the query string.
        return "https://links.example/share.html?id=${URLEncoder.encode(response.share.id, "UTF-8")}#${SealCrypto.encodeBase64Url(key)}"
    }

    /** Files [item] under the remote folder [folderId] (null = out of any folder) in the library index. */
    suspend fun setAttachmentFolder(item: LibraryItem, folderId: String?) =
        updateLibraryIndex { it.setInFolder(item.key, folderId) }.getOrThrow()

    /**
     * Any failure returns null after logging, except cancellation, which is rethrown.
     */
    suspend fun fetchStorageUsage() = try {
        api.getStorageUsage()
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Log.w("Library", "storage failed: ${e.message}")
        null
    }
}
