/*
 * Writes the memory toggle preference [enabled] into the memory document through a retrying
 * update.
 */
package app.facts

class ToggleLambda(
    private val viewModel: FactsViewModel,
    private val enabled: Boolean,
) {
    suspend operator fun invoke() =
        viewModel.memory.updateMemoryWithRetry { memory ->
            setMemoryTogglePreference(memory, enabled)
        }
}
