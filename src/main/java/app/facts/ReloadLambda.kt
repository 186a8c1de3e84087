package app.facts

class ReloadLambda(
    private val viewModel: FactsViewModel,
) {
    /**
     * The update returns the memory unchanged, so the document only goes through the retrying
     * update path.
     */
    suspend operator fun invoke() = viewModel.memory.updateMemoryWithRetry { it }
}
