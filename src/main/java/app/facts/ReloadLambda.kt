/*
 * Runs a retrying memory update that leaves the document unchanged and returns its Boolean result.
 */
package app.facts

class ReloadLambda(
    private val viewModel: FactsViewModel,
    continuation: Any? = null,
) : suspend () -> Boolean {
    override suspend operator fun invoke() = viewModel.memory.updateMemoryWithRetry { it }
}
