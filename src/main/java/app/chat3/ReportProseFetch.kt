package app.chat3

import kotlinx.coroutines.CoroutineScope

/**
 * Builds the coroutine block that asks [repository]'s local model to complete
 * [prompt] with [maxLength]; the block yields null when generation fails.
 */
internal fun fetchProse(
    repository: ReportProse2,
    prompt: String,
    maxLength: Int,
): suspend CoroutineScope.() -> String? = {
    repository.localStore.generateCompletion(maxLength, prompt).getOrNull()
}
