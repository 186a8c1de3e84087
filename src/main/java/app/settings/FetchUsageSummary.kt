/*
 * Publishes the fetched usage summary into state, or null when the request fails.
 */
package app.settings

import kotlinx.coroutines.CoroutineScope

internal suspend fun fetchUsageSummary(scope: CoroutineScope, viewModel: UsageViewModel) {
    val result = runCatching { viewModel.web.usageSummary() }
    viewModel._state.value = result.getOrNull()
}
