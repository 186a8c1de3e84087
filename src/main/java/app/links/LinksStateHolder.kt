package app.links

import app.settings.LinksState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the shared-links state last registered (DI view-model index 26 registers a fresh one per view
 * model); null until the first registration.
 */
object LinksStateHolder {
    private val current = MutableStateFlow<LinksState?>(null)

    val state: StateFlow<LinksState?> = current.asStateFlow()

    fun register(state: LinksState) {
        current.value = state
    }
}
