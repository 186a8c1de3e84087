package app.notifications.ui

import androidx.compose.runtime.DisposableEffectResult
import app.speech.WakeWordDetector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

/** Ends what AudioRecorderEffect started: both jobs, the wake-word detector and the effect's scope. */
class JobDisposer(
    private val listenJob: Job,
    private val readJob: Job,
    private val detector: WakeWordDetector,
    private val scope: CoroutineScope,
) : DisposableEffectResult {
    override fun dispose() {
        listenJob.cancel()
        readJob.cancel()
        detector.stopListening()
        scope.cancel()
    }
}
