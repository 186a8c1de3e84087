package app.facts

import app.billing.Document
import app.billing.MemoryUtils

// The memory-document edits the facts actions run (written: the first commit calls them, their bodies are missing).

/** The document with [text] added as an explicit fact; unchanged when it is empty or already known. */
internal fun appendToUserProfile(memory: Document, text: String): Document = MemoryUtils.addFact(memory, text, "explicit", null).first

/** Forgets the fact [id]. */
class DeleteFactLambda(private val viewModel: FactsViewModel, private val id: String) {
    suspend operator fun invoke() =
        viewModel.memory.updateMemoryWithRetry { memory -> memory.withItems(memory.items.filter { it.id != id }) }
}
