package app.chat4

import androidx.compose.runtime.MutableState
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private suspend fun clearFlagAfterDelay(flag: MutableState<Boolean>) {
    // Returns at once when the flag is already false; otherwise clears it 1.5 s later.
    if (flag.value) {
        delay(1500)
        flag.value = false
    }
}

/**
 * The copy button's reset effect (UiHelpers.CopyButton keys LaunchedEffect on copied): clears copied 1.5 s after it was
 * set. The completion argument is the suspend lambda's own (null for the instance the composable remembers).
 */
class CopyResetEffect(
    private val copied: MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    private val body: suspend (CoroutineScope) -> Unit = { clearFlagAfterDelay(copied) }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        (body as Function2<CoroutineScope, Continuation<Unit>, Any?>).invoke(scope, continuation)
}
