package app.facts

import app.billing.Document
import app.billing.MemoryUtils

// The memory-document edits the facts actions run (written: the first commit calls them, their bodies are missing).

/** The document with [text] added as an explicit fact; unchanged when it is empty or already known. */
internal fun appendToUserProfile(memory: Document, text: String): Document = MemoryUtils.addFact(memory, text, "explicit", null).first

/** The document with the reviewed imported [facts] added (LambdaDispatcher kind 8 does it). */
internal fun appendBatchToUserProfile(memory: Document, facts: ArrayList<String>): Document =
    app.notifications.ui.LambdaDispatcher(facts, 8)(memory) as Document

/** Import progress: the piece [done] of [total] being read (FactsViewModel.pending). */
data class ProjectUiState(val done: Int, val total: Int)

/** Imported facts waiting on a quick review before they are saved (FactsViewModel.pending). */
data class SuggestedActions(val facts: List<String>)

/** Forgets the fact [id]. */
class DeleteFactLambda(private val viewModel: FactsViewModel, private val id: String) {
    suspend operator fun invoke() =
        viewModel.memory.updateMemoryWithRetry { memory -> memory.withItems(memory.items.filter { it.id != id }) }
}
