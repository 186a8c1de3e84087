package app.messaging

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.billing.MemoryManager
import app.chat.EmailVectorDao
import app.chat.MessageDao
import app.chat2.CloudHistoryRepository
import app.security.SecureAuthStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Builds the chat export and the intent used to share it.
 */
class ChatExporter(
    internal val context: Context,
    internal val conversationDao: EmailVectorDao,
    internal val messageDao: MessageDao,
    internal val memory: MemoryManager,
    internal val tokens: SecureAuthStore,
    internal val cloudHistory: CloudHistoryRepository,
) {

    /** Runs the whole export on the IO dispatcher; returns the URI to share. */
    suspend fun exportChat(
        onProgress: (String) -> Unit,
    ): Uri = withContext(Dispatchers.IO) {
        ZipExportTask(this@ChatExporter, onProgress).run()
    }

    /** Escapes Markdown heading markers at the start of each line. */
    fun escapeHeadings(text: String): String =
        text.replace(Regex("^(#{1,6} )", RegexOption.MULTILINE), "\\\\$1")

    /**
     * Each run of characters outside a-z and 0-9 becomes one dash, edge dashes are trimmed and the
     * result is capped at 40; "Hello, World!" gives "hello-world", and a title with no letters or
     * digits gives "chat".
     */
    fun slugify(title: String): String =
        title.lowercase()
            .replace(Regex("[^a-z0-9]+"), "-")
            .trim('-')
            .take(40)
            .ifEmpty { "chat" }

    fun createShareIntent(uri: Uri): Intent {
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "application/zip"
            putExtra(Intent.EXTRA_STREAM, uri)
            // Lets the app picked in the chooser read the zip URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // NEW_TASK allows starting the chooser from a non-Activity context.
        return Intent.createChooser(send, "Save or send your export")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
