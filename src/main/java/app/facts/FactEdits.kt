package app.facts

import app.billing.Document
import app.billing.MemoryUtils

// The memory-document edits the facts actions run (written: the first commit calls them, their bodies are missing).

/** The document with [text] added as an explicit fact; unchanged when it is empty or already known. */
internal fun appendToUserProfile(memory: Document, text: String): Document = MemoryUtils.addFact(memory, text, "explicit", null).first

/** The document with the reviewed imported [facts] added (LambdaDispatcher kind 8 does it). */
internal fun appendBatchToUserProfile(memory: Document, facts: ArrayList<String>): Document =
    app.notifications.ui.LambdaDispatcher(facts, 8)(memory) as Document

/** The document with the fact [id]'s text replaced by [text] (SaveTextLambda's edit of a saved fact). */
internal fun addMemoryEntry(memory: Document, id: String, text: String): Document =
    memory.withItems(memory.items.map { if (it.id == id) it.copy(text = MemoryUtils.normalizeText(text)) else it })

/**
 * The document with the facts of the memory at [url] added (ImportFactLambda): the page is a memory document, or an
 * export (ZipExportTask's export.json) holding one under "memory"; its facts keep their kind and source, and known
 * ones are skipped. Anything that is not an http(s) URL throws, so the update reports failure.
 */
internal fun mergeMemoryFromUrl(memory: Document, url: String): Document {
    val link = java.net.URL(url.trim())
    require(link.protocol == "http" || link.protocol == "https") { "Not a web address: $url" }
    val root = org.json.JSONObject(link.readText())
    var doc = memory
    for (item in Document(root.optJSONObject("memory") ?: root).items) doc = MemoryUtils.addFact(doc, item.text, item.kind, item.src).first
    return doc
}

/** Import progress: the piece [done] of [total] being read (FactsViewModel.pending). */
data class ProjectUiState(val done: Int, val total: Int)

/** Imported facts waiting on a quick review before they are saved (FactsViewModel.pending). */
data class SuggestedActions(val facts: List<String>)

/** Forgets the fact [id]. */
class DeleteFactLambda(private val viewModel: FactsViewModel, private val id: String, continuation: Any? = null) : suspend () -> Boolean {
    override suspend operator fun invoke() =
        viewModel.memory.updateMemoryWithRetry { memory -> memory.withItems(memory.items.filter { it.id != id }) }
}
