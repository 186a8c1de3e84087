package app.net

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import app.speech.networkMonitorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.stateIn

/** Whether the device is online, kept while the calling screen is shown; online until known otherwise. */
@Composable
fun connectivityState(): StateFlow<Boolean> {
    val context = LocalContext.current.applicationContext
    val scope = rememberCoroutineScope()
    return remember(context) {
        channelFlow { networkMonitorJob(context) }.stateIn(scope, SharingStarted.WhileSubscribed(), true)
    }
}
