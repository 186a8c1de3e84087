package app.facts

import app.billing.Template

/** Save editor changes; reports success to the editor, any failure counting as false. */
class SafeCallLambda(
    private val onResult: (Boolean) -> Unit,
    private val statusViewModel: StatusViewModel,
    private val request: Template,
) {
    suspend operator fun invoke() {
        // Any exception becomes false, so the editor always gets exactly one callback.
        val result = runCatching { statusViewModel.memory.applyMemoryUpdate(request) }
        onResult(result.getOrDefault(false))
    }
}
