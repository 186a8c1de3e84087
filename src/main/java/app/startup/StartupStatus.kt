package app.startup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.currentStateAsState

enum class StartupStatus { Starting, Done }

/**
 * Startup counts as finished once the hosting activity has first been resumed (its first frame is
 * up); from then on it stays Done, also while the activity is paused behind a system prompt.
 */
@Composable
fun currentStartupStatus(): StartupStatus {
    val done = remember { mutableStateOf(false) }
    val state by LocalLifecycleOwner.current.lifecycle.currentStateAsState()
    if (state.isAtLeast(Lifecycle.State.RESUMED)) done.value = true
    return if (done.value) StartupStatus.Done else StartupStatus.Starting
}
