/*
 * Clears the pending review, saves the accepted facts to the user profile in one retrying update,
 * and reports a count or an error message.
 */
package app.facts

/** Saves the pending facts and reports the outcome. */
class SaveFactsAction(
    private val viewModel: FactsViewModel,
    private val facts: ArrayList<String>,
    private val onResult: (String) -> Unit,
) {
    suspend operator fun invoke() {
            // The preview is dismissed first, so it also goes away when the list is empty.
            viewModel.pendingState.value = null
            // An empty list returns here without calling onResult.
            if (facts.isEmpty()) return
            val ok = if (facts.isNotEmpty()) {
                viewModel.memory.updateMemoryWithRetry { memory ->
                    appendBatchToUserProfile(memory, facts)
                }
            } else {
                false
            }
            // For example, three saved facts report "Added 3 facts" and one reports "Added 1
            // fact".
            onResult(
                if (ok) "Added ${facts.size} ${if (facts.size == 1) "fact" else "facts"}"
                else "Could not save. Check your connection and try again."
            )
    }
}
