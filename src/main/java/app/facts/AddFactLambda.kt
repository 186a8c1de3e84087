/*
 * Appends [text] to the user profile through the memory manager's retrying update.
 */
package app.facts

class AddFactLambda(
    private val viewModel: FactsViewModel,
    private val text: String,
) {
    suspend operator fun invoke() =
        viewModel.memory.updateMemoryWithRetry { memory -> appendToUserProfile(memory, text) }
}
