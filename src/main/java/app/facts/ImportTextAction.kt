package app.facts

/** Extracts facts from pasted text into the review preview, reporting any message. */
class ImportTextAction(
    private val viewModel: FactsViewModel,
    private val input: String,
    private val onResult: (String?) -> Unit,
) {
    suspend operator fun invoke() {
        // Progress shows at once, before the import reports any counts.
        viewModel.pendingState.value = ProjectUiState(1, 1)
        // The progress callback is ActionDispatcher kind 0's work, in place: that dispatcher's other kinds call what
        // exists nowhere.
        val result = viewModel.memory.importTextAsMemories(input) { done, total ->
            viewModel.pendingState.value = ProjectUiState(done, total)
        }
        val error = result.error
        // When facts were found, they go to review and any error is still reported. onResult is
        // skipped when there is no error.
        if (result.facts.isNotEmpty()) {
            viewModel.pendingState.value = SuggestedActions(result.facts)
            if (error != null) onResult(error)
        } else {
            // Dismiss the progress row; surface the message or a generic
            // fallback.
            viewModel.pendingState.value = null
            onResult(error ?: "Nothing durable found in that text.")
        }
    }
}
