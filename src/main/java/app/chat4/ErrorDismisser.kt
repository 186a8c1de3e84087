/*
 * If an error is showing when this starts, clears it after two seconds; a null error returns at
 * once without waiting.
 */
package app.chat4

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ErrorDismisser(
    private val errorState: MutableState<String?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val error = errorState.value
        if (error != null) {
            delay(2000L)
            errorState.value = null
        }
    }
}
