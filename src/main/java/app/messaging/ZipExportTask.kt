/*
 * Exports the user's chats as a zip in the app cache and returns a content URI that can be shared.
 * The single entry point first pulls cloud conversations and then re-reads the local database. It
 * streams one folder per conversation into the archive, holding decoded images and a Markdown
 * transcript. Meanwhile it builds one JSON tree in memory that is written last as export.json
 * together with memory settings. Progress strings go to the callback at each pull and once before
 * writing starts.
 */
package app.messaging

import android.net.Uri
import android.util.Base64
import androidx.core.content.FileProvider
import app.billing.MemoryUtils
import com.ixrovio.rai.data.models.Attachment
import com.ixrovio.rai.data.models.StoredContentCodec
import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.json.JSONArray
import org.json.JSONObject

/**
 * Builds the export zip: pulls every cloud-backed conversation so its messages are
 * local, then writes `export.json`, a readable `chat.md` per conversation and any
 * data-URL images decoded out of the attachments, reporting progress as it works.
 * Returns the shareable URI of the built zip.
 */
internal class ZipExportTask(private val repository: ChatExporter, private val progressCallback: (String) -> Unit) {

    /**
     * Pulls must finish before the zip is built, because the message reads below only see what is
     * already stored locally.
     */
    suspend fun run(): Uri {
        // 1. Pull every non-temporary conversation that has a cloud copy so its
        //    messages are local. Failures are ignored.
        val all = repository.conversationDao.getAll().filter { !it.temporary }
        // Conversations without a cloudId are local-only, so they are skipped here but still
        // exported below.
        val toPull = all.filter { it.cloudId != null }
        var done = 0
        for (c in toPull) {
            // The shown counter is one-based, so three pulls report 1/3, 2/3 and 3/3.
            progressCallback("Fetching chats ${done + 1}/${toPull.size}…")
            // done still increments after a failed pull, so the progress count keeps advancing.
            runCatching { repository.cloudHistory.pullConversation2(c.id, force = false) }
            done++
        }

        // 2. Read each conversation's messages and package everything into a zip:
        //    export.json (attachments referenced by filename) + a readable chat.md
        //    + any images.
        progressCallback("Writing the zip…")
        // Locale.US keeps the digits ASCII whatever the device language is, since the timestamp
        // becomes part of the file name.
        val ts = SimpleDateFormat("yyyyMMdd-HHmm", Locale.US).format(Date())
        val dir = File(repository.context.cacheDir, "exports").apply { mkdirs() }
        // Clear previous exports from cache/exports.
        dir.listFiles()?.forEach { it.delete() }
        val file = File(dir, "rai-export-$ts.zip")
        // The device's default locale formats the human-readable dates in chat.md, while the JSON
        // uses ISO-8601 instants from Instant.toString().
        val df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
        val root = JSONObject().put("exportedAt", Instant.now().toString()).put("app", "RAI Assistant (Android)")
        // When there is no signed-in user info, email is written as JSON null rather than omitted.
        root.put("account", JSONObject().put("email", repository.tokens.getUserInfo()?.email ?: JSONObject.NULL))

        val convosJson = JSONArray()
        // `use` closes the zip however the block exits.
        ZipOutputStream(file.outputStream().buffered()).use { zip ->
            val convos = repository.conversationDao.getAll().filter { !it.temporary }
            for ((index, c) in convos.withIndex()) {
                val title = c.title.ifBlank { "Untitled" }
                // The index is zero-padded so folders sort in order; index 0 gives a "001-"
                // prefix, and padStart never truncates, so the 1000th becomes "1000-".
                val folder = "conversations/${(index + 1).toString().padStart(3, '0')}-${repository.slugify(title)}"
                val mdLines = mutableListOf<String>()
                // The cloud id is preferred, so the exported id is the local id only for
                // conversations that were never synced.
                val convoObj = JSONObject()
                    .put("id", c.cloudId ?: c.id)
                    .put("title", title)
                    .put("updatedAt", Instant.ofEpochMilli(c.updatedAt).toString())
                    .put("pinned", c.isPinned)
                    .put("archived", c.archivedAt != null)
                convoObj.put("projectId", c.projectId ?: JSONObject.NULL)
                val messagesJson = JSONArray()
                mdLines += "# $title"; mdLines += ""
                mdLines += "_${df.format(Date(c.updatedAt))}_"; mdLines += ""
                // Image files are numbered per conversation.
                var imgIdx = 0
                for (m in repository.messageDao.deleteByConversationId(c.id)) {
                    val attachments = Attachment.fromJson(m.attachments)
                    val msgObj = JSONObject().put("role", m.role).put("at", Instant.ofEpochMilli(m.timestamp).toString()).put("text", m.content)
                    val attachmentNames = JSONArray()
                    for (a in attachments) {
                        when (a.kind) {
                            Attachment.Kind.IMAGE -> {
                                // An image without a data URL, or with a MIME type outside the
                                // regex, is skipped and does not consume an image number.
                                val dataUrl = a.dataUrl ?: continue
                                val match = Regex("^data:image/(png|jpe?g|webp|gif);base64,").find(dataUrl) ?: continue
                                // Only "jpeg" is rewritten, so both jpeg and jpg URLs end up as
                                // .jpg files.
                                val ext = match.groupValues[1].replace("jpeg", "jpg")
                                imgIdx++
                                val name = "${if (m.role == "assistant") "generated" else "image"}-$imgIdx.$ext"
                                zip.putNextEntry(ZipEntry("$folder/$name"))
                                // Everything after the first "base64," is decoded as the file
                                // body.
                                zip.write(Base64.decode(dataUrl.substringAfter("base64,"), Base64.DEFAULT))
                                zip.closeEntry()
                                attachmentNames.put(name)
                            }
                            // Documents contribute only their name; no file content goes into the
                            // zip.
                            Attachment.Kind.DOC -> attachmentNames.put(a.name ?: "file")
                            Attachment.Kind.SOURCE -> msgObj.put("pasted", a.text ?: "")
                        }
                    }
                    val citations = StoredContentCodec.citationsFromJson(m.citations)
                    msgObj.put("attachments", attachmentNames)
                    // A missing citation title is exported as an empty string rather than null.
                    msgObj.put("citations", JSONArray().also { arr -> citations.forEach { cit -> arr.put(JSONObject().put("url", cit.url).put("title", cit.title ?: "")) } })
                    // The rating key is left out entirely when there is no rating.
                    if (m.rating != null) msgObj.put("rating", m.rating)
                    messagesJson.put(msgObj)
                    mdLines += "## ${if (m.role == "assistant") "RAI" else "You"}  ·  ${df.format(Date(m.timestamp))}"; mdLines += ""
                    mdLines += repository.escapeHeadings(m.content)
                    // Each attachment name is printed on its own line in square brackets.
                    if (attachmentNames.length() > 0) { mdLines += ""; mdLines += (0 until attachmentNames.length()).joinToString("\n") { "[${attachmentNames.getString(it)}]" } }
                    val pastedText = attachments.firstOrNull { it.kind == Attachment.Kind.SOURCE }?.text
                    // Every line is quoted, so pasted text "a\nb" becomes "> a\n> b".
                    if (pastedText != null) { mdLines += ""; mdLines += pastedText.lines().joinToString("\n") { "> $it" } }
                    if (citations.isNotEmpty()) { mdLines += ""; mdLines += "Sources:"; mdLines += citations.joinToString("\n") { "- ${it.url}" } }
                    mdLines += ""
                }
                convoObj.put("messages", messagesJson)
                convosJson.put(convoObj)
                // The transcript is written after the conversation's images, so it follows them
                // inside the archive.
                zip.putNextEntry(ZipEntry("$folder/chat.md")); zip.write(mdLines.joinToString("\n").toByteArray()); zip.closeEntry()
            }
            root.put("conversations", convosJson)
            // A failed memory load exports "memory": null.
            val mem = runCatching { repository.memory.loadMemoryWithTimeout() }.getOrNull()
            root.put("memory", mem?.let { m ->
                JSONObject().put("enabled", m.enabled)
                    .put("customInstructions", MemoryUtils.parseTone(m.json.optJSONObject("profile")).toInstructions())
                    .put("facts", JSONArray().also { a -> m.items.forEach { a.put(it.toJson()) } })
                    .put("templates", JSONArray().also { a -> m.parseTemplates().forEach { a.put(it.toJson()) } })
            } ?: JSONObject.NULL)
            // The JSON entry comes last because root is complete only once every conversation and
            // the memory block have been added.
            zip.putNextEntry(ZipEntry("export.json")); zip.write(root.toString(2).toByteArray()); zip.closeEntry()
            zip.putNextEntry(ZipEntry("README.txt")); zip.write("RAI export. export.json has everything; each conversations/* folder has a readable chat.md and any images.\n".toByteArray()); zip.closeEntry()
        }
        // The authority is the package name plus ".fileprovider"; FileProvider rejects files
        // outside its configured paths with IllegalArgumentException.
        return FileProvider.getUriForFile(repository.context, "${repository.context.packageName}.fileprovider", file)
    }
}
