package app.notifications.ui

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.assistant.ToolRegistry
import app.billing.MemoryManager
import app.cache3.NotifRepository
import app.chat2.ChatSettingsRepository
import app.notes.NotificationScheduler
import app.schedule.computeNextRun
import app.security.SecureAuthStore
import app.speech.WakeWordDetector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import triage.MuteMode
import java.time.ZoneId

/** The notification report screen: opens, mutes and snoozes reported apps, sends a report now, reads the report aloud. */
class ReportViewModel(
    @JvmField val context: Context,
    @JvmField val repository: NotifRepository,
    @JvmField val scheduler: NotificationScheduler,
    private val settings: ChatSettingsRepository,
    private val toolRegistry: ToolRegistry,
    private val authStore: SecureAuthStore,
    private val memoryManager: MemoryManager,
) : ViewModel() {

    /** The report group in view and the listening options; waited on by "report now". */
    val reportState = MutableStateFlow(SettingsState(null, wakeWordEnabled = false, anonymousMode = false))

    /** Outcome of the last "report now". */
    val flagState = MutableStateFlow(ReportSendStatus(false, 0))

    private val speaker by lazy { TextSpeaker(context, authStore) }

    /** Starts the app's launcher activity; an app without one is not opened. */
    suspend fun openApp(pkg: String) {
        val intent = context.packageManager.getLaunchIntentForPackage(pkg) ?: return
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun muteApp(pkg: String, mode: MuteMode) {
        viewModelScope.launch { ReportSubmitTask(this@ReportViewModel, pkg, mode).run() }
    }

    /** Silences an app or sender for [minutes], or with none until the next scheduled report. */
    fun snooze(type: String, id: String, minutes: Int?) {
        viewModelScope.launch {
            val now = System.currentTimeMillis()
            val until = if (minutes != null) now + minutes * 60_000L
            else computeNextRun(now, repository.getSettings(), ZoneId.systemDefault()) ?: return@launch
            repository.muteFor(until, type, id)
        }
    }

    /** Each time [detector] hears the wake word, reads the latest report's summary, then listens again. */
    suspend fun readReport(detector: WakeWordDetector) {
        detector.eventFlow.collect {
            val summary = repository.reports.latest()?.summary
            if (summary.isNullOrBlank()) detector.startListening()
            else speaker.speak(summary, viewModelScope) { detector.startListening() }
        }
    }

    override fun onCleared() {
        speaker.stop()
    }
}
