package app.facts

import app.speech.AppContextHolder

/**
 * Derives the status from the loaded doc.
 *
 * A null load means one of: no network, no DEK on this device, or a real
 * failure.
 */
class RefreshStatusAction(
    private val viewModel: FactsViewModel,
) {
    suspend operator fun invoke() {
            // LOADING is set only before the first load, so later refreshes keep the current
            // status.
            if (!viewModel.repository.value.loaded) {
                viewModel.statusState.value = FactsStatus.LOADING
            }
            val doc = viewModel.memory.loadMemory(0L)
            val hasContent = doc != null
            val hasKey = viewModel.keys.dekView.value != null
            val online = AppContextHolder.isFeatureEnabled()
            // Order matters. Content wins, then offline is checked before the key, so a missing
            // key while offline shows OFFLINE.
            viewModel.statusState.value = when {
                hasContent -> FactsStatus.DONE
                !online -> FactsStatus.OFFLINE
                !hasKey -> FactsStatus.LOCKED
                else -> FactsStatus.FAILED
            }
    }
}
