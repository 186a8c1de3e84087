package app.facts

/** launchAction's lambda: runs the action and hands its result to the callback. */
class CallbackInvokeLambda<T>(
    private val onResult: (T) -> Any?,
    private val action: suspend () -> T,
) {
    suspend operator fun invoke() {
            // If action throws, onResult is never called.
            onResult(action())
    }
}
