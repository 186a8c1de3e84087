package app.chat4

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun clearFlagAfterDelay(flag: MutableState<Boolean>) {
    // Returns at once when the flag is already false; otherwise clears it 1.5 s later.
    if (flag.value) {
        delay(1500)
        flag.value = false
    }
}
