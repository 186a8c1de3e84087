/*
 * Serves as the body of a Compose DisposableEffect that starts wake-word listening for a report
 * view model. On each run it checks the microphone permission with the OS and reads the caller's
 * flags and settings. Only when every check passes does it create a coroutine scope, a
 * WakeWordDetector and two jobs, and return a disposer that holds them. In every other case it
 * returns a disposer that holds nothing.
 */
package app.notifications.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.content.ContextCompat
import app.speech.WakeWordDetector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class AudioRecorderEffect(
    private val context: Context,
    private val enabled: Boolean,
    private val permission: MutableState<Boolean>,
    private val enabledFlag: MutableState<Boolean>,
    private val stateHolder: State<SettingsState>,
    private val service: ReportViewModel
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(effectScope: DisposableEffectScope): DisposableEffectResult {
        val ctx = context

        // Проверка разрешения RECORD_AUDIO по фактическому состоянию ОС
        val granted = ContextCompat.checkSelfPermission(ctx, Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED

        // Старт распознавания только если оба флага выставлены, разрешение реально выдано,
        // включён wake-word и не включён анонимный режим
        if (
            permission.value &&
            enabled &&
            enabledFlag.value &&
            granted &&
            stateHolder.value.wakeWordEnabled &&
            !stateHolder.value.anonymousMode
        ) {
            // Each run gets its own scope. SupervisorJob stops a failure in one of the two jobs
            // from cancelling the other.
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
            val detector = WakeWordDetector(ctx, scope)

            val model = service

            // The report reader and the detector's listening loop run at the same time in the same
            // scope, and the reader is given the same detector instance.
            val job1 = scope.launch { model.readReport(detector) }
            val job2 = scope.launch { detector.startListening() }

            // This result is the only holder of both jobs, the detector and the scope created
            // above.
            return JobDisposer(job2, job1, detector, scope)
        }

        return NoOpDisposer()
    }
}
