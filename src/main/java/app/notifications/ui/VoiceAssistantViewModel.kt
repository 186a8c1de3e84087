package app.notifications.ui

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.CoroutinesRoom
import app.cache3.DecayUpdateCallable
import app.cache3.NotifSenderUpdate
import app.cache3.NotifRepository
import app.cache3.SettingsState
import app.interruption.PolicyController
import app.notes.NotificationScheduler
import app.security.SecureAuthStore
import com.ixrovio.rai.notifications.report.ReportGroup
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import triage.ChatEvent
import triage.MuteMode
import com.ixrovio.rai.notifications.listener.NotificationActionReceiver
import voice.VoicePatterns
import voice.VoiceRecognizer

/**
 * The notifications screen: its settings (mode, report times, quiet hours, starred contacts, retention),
 * app and sender overrides, and the voice loop that reads the report aloud and listens for a reply.
 */
class VoiceAssistantViewModel(
    @JvmField val context: Context,
    @JvmField val repository: NotifRepository,
) : ViewModel() {

    @JvmField val scheduler = NotificationScheduler(context, repository)

    /** Signed-in speech goes through the relay voice; without a session the phone engine speaks. */
    @JvmField val speechPlayer: SecureAuthStore = SecureAuthStore(context)

    val speechOutput: Lazy<TextSpeaker> = lazy { StateToggleAction(this, 6).invoke() as TextSpeaker }

    val sessionTimer: Lazy<VoiceRecognizer> = lazy { StateToggleAction(this, 7).invoke() as VoiceRecognizer }

    val uiState = MutableStateFlow(VoiceUiState())

    /** A reply waiting for the user's yes: the report group and the text. */
    var pendingSend: Pair<ReportGroup, String>? = null

    /** The report last read aloud; readReport skips it. */
    @JvmField var lastReadId: String? = null

    private var listenJob: Job? = null

    /** What the notifications screen shows (report, rules, earlier reports, apps and senders), rebuilt by [reload]. */
    val screenState = MutableStateFlow(ReportStateBuilder(CoreState(SettingsState.fromEntities(emptyList()), null, emptyList(), emptyList()),
        LearnedState(emptyList(), emptyList(), 0), emptySet(), false, false).build().copy(loaded = false))

    /** Report groups marked seen ("reportId:groupId"); they leave the list. */
    private val seenKeys = mutableSetOf<String>()

    /** One reload at a time, so one that read the store earlier cannot land after, and over, a later one. */
    private val reloadLock = Mutex()

    /** Whether the screen shows the notification settings instead of the report. */
    val showSettings = MutableStateFlow(false)

    init {
        // Settings changes (mode, times, mutes) show at once.
        viewModelScope.launch { repository.settingsFlow.collect { reload() } }
    }

    /** Reads the report state from the store: settings, the latest reports, proposed rules, apps, senders and what is held. */
    suspend fun reload() = reloadLock.withLock {
        val prefs = repository.getSettings()
        val history = repository.reports.recent(20)
        val core = CoreState(prefs, history.firstOrNull(), history, repository.rules.getRulesByStatus("PROPOSED"))
        val learned = LearnedState(repository.getAllApps(), repository.senders.getAllSenders(), repository.events.unreported("HELD", 0L).size)
        screenState.value = ReportStateBuilder(core, learned, seenKeys.toSet(), prefs.enabled, showSettings.value).build()
    }

    fun toggleSettings() {
        showSettings.value = !showSettings.value
        launchSafely { reload() }
    }

    /** Marks the group seen in this report; it leaves the list. */
    fun dismissGroup(group: ReportGroup) {
        screenState.value.latest?.let { seenKeys += "${it.id}:${group.id}" }
        launchSafely { reload() }
    }

    /** Marks every group of the latest report seen. */
    fun dismissAll() = screenState.value.groups.forEach { dismissGroup(it) }

    /** Runs the group's notification action [index] (with [text] for a reply) on its newest held notification. */
    fun sendAction(group: ReportGroup, index: Int, text: String?) {
        val eventId = group.eventIds.firstOrNull() ?: return
        context.sendBroadcast(NotificationActionReceiver.buildNotifActionIntent(context, eventId, index, text))
    }

    /** Runs [block] in the view model scope; a failure is logged, not thrown. */
    fun launchSafely(block: suspend () -> Unit) {
        viewModelScope.launch {
            try {
                chainedSuspendBlock(block)
            } catch (e: Exception) {
                Log.e("VoiceAssistant", "Notification settings action failed", e)
            }
        }
    }

    // Voice loop

    fun startListening() {
        listenJob?.cancel()
        listenJob = viewModelScope.launch { listenStep() }
    }

    /**
     * What was heard: with a reply waiting, yes sends it to the group's reply action and no drops it;
     * "stop" ends reading, "read again" reads the latest report once more; anything else is shown as heard.
     */
    fun handleUtterance(utterance: String) {
        val words = utterance.lowercase()
        val pending = pendingSend
        if (pending != null && VoicePatterns.affirmative.containsMatchIn(words)) {
            pendingSend = null
            val (group, text) = pending
            val reply = group.actions.firstOrNull { it.hasRemoteInput }
            val eventId = group.eventIds.firstOrNull()
            if (reply == null || eventId == null) {
                uiState.value = VoiceUiState(VoicePhase.OFFER, utterance, "${group.appLabel} has no reply action.")
                return
            }
            context.sendBroadcast(NotificationActionReceiver.buildNotifActionIntent(context, eventId, reply.index, text))
            uiState.value = VoiceUiState(VoicePhase.OFFER, utterance, "Sent to ${group.senderName ?: group.appLabel}.")
            return
        }
        if (VoicePatterns.negative.containsMatchIn(words)) {
            pendingSend = null
            stopReading()
            uiState.value = VoiceUiState()
            return
        }
        // "reply <text>": the text waits for a yes, for the first reported group that takes a reply.
        if (words.startsWith("reply ")) {
            val group = screenState.value.groups.firstOrNull { g -> g.actions.any { it.hasRemoteInput } }
            val text = utterance.substring(6).trim()
            if (group == null || text.isEmpty()) {
                uiState.value = VoiceUiState(VoicePhase.OFFER, utterance, "Nothing in the report takes a reply.")
                return
            }
            pendingSend = group to text
            startListening()
            // The new listen starts blank, so the question is shown after that start; its status updates keep it.
            viewModelScope.launch { uiState.update { it.copy(heard = utterance, note = "Send \u201C$text\u201D to ${group.senderName ?: group.appLabel}? Say yes.") } }
            return
        }
        if (words.startsWith("read again") || words.startsWith("read it again")) {
            lastReadId = null
            readReport()
            return
        }
        uiState.value = VoiceUiState(VoicePhase.OFFER, utterance)
    }

    /** Forgets what was learned about apps and senders (counters, overrides, AI rules); notifications and reports stay. */
    fun forgetLearning() {
        launchSafely {
            // App counters and overrides reset, learned senders deleted, AI-made rules deleted: the DAOs' own writes, off the main thread.
            for (reset in listOf(DecayUpdateCallable(repository.apps, 1), NotifSenderUpdate(repository.senders, 1)))
                CoroutinesRoom.execute(repository.apps.database, true, reset)
            repository.rules.expire()
            // The pane's lists (muted, always through, suggestions) show what is left.
            reload()
        }
    }

    fun setListeningEnabled(enabled: Boolean) {
        if (enabled) {
            startListening()
            return
        }
        listenJob?.cancel()
        listenJob = null
        uiState.value = VoiceUiState()
    }

    fun stopReading() {
        speechOutput.value.stop()
    }

    /** Reads the latest report's summary aloud unless it was the last one read, then listens for a reply. */
    fun readReport() {
        viewModelScope.launch {
            val report = repository.reports.latest() ?: return@launch
            val summary = report.summary
            if (report.id == lastReadId || summary.isNullOrBlank()) return@launch
            lastReadId = report.id
            speechOutput.value.speak(summary, viewModelScope) { startListening() }
        }
    }

    /** After a visit to the system settings: with Do Not Disturb access granted, the focus policy is applied. */
    fun refreshPolicyAccess() {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (!nm.isNotificationPolicyAccessGranted) return
        launchSafely { PolicyController(context, repository).applyFocusPolicy(repository.getSettings()) }
    }

    // Apps and senders

    fun muteApp(packageName: String, mode: MuteMode) {
        launchSafely { repository.setAppDisposition(packageName, mode); reload() }
    }

    fun muteSender(senderId: String, mode: MuteMode) {
        launchSafely { refreshCoroutine(this, senderId, mode); reload() }
    }

    /**
     * Opens the group's newest notification through the action receiver's OPEN (NotificationActionHandler): its own
     * content intent, else its app's launcher activity; the open is recorded.
     */
    fun openInApp(group: ReportGroup) {
        val eventId = group.eventIds.firstOrNull() ?: return
        context.sendBroadcast(Intent(context, NotificationActionReceiver::class.java).setAction("com.ixrovio.rai.notif.OPEN")
            .putExtra("event_id", eventId).putExtra("package_name", group.packageName))
    }

    // Settings; each change schedules the background work again.

    /** Stores the mode, applies the focus policy again when it changed and schedules the work (SettingsDispatchFunction kind 0). */
    fun setMode(mode: ChatEvent) = SettingsDispatchFunction(0, this)(mode)

    /** Stores the hours between reports as minutes (SettingsDispatchFunction kind 1). */
    fun setHoldHours(hours: Int) = SettingsDispatchFunction(1, this)(hours)

    /** Stores the FOCUS report time in minutes (SettingsDispatchFunction kind 2). */
    fun setFocusMinutes(minutes: Int) = SettingsDispatchFunction(2, this)(minutes)

    /** Timed reports on start with 08:00 and 18:00; off go back to the interval (ScheduleSelectionCallback case 0). */
    fun setTimedReports(state: SettingsState, on: Boolean) {
        ScheduleSelectionCallback(this, state, 0).invoke(on)
    }

    /** Adds or removes the hour of the chip at [index]: at most four, never the last (ScheduleSelectionCallback case 1). */
    fun toggleReportHour(state: SettingsState, index: Int) {
        ScheduleSelectionCallback(state, this).invoke(index)
    }

    /** Quiet hours on or off, the window kept (ScheduleSelectionCallback case 2). */
    fun setQuietHours(state: SettingsState, enabled: Boolean) {
        ScheduleSelectionCallback(this, state, 2).invoke(enabled)
    }

    fun setQuietStart(state: SettingsState, minutes: Int) = launchSafely(DailyWindowCoroutine(this, true, minutes, state.quietHoursEnd))

    fun setQuietEnd(state: SettingsState, minutes: Int) = launchSafely(DailyWindowCoroutine(this, true, state.quietHoursStart, minutes))

    fun setStarredAlwaysRing(on: Boolean) {
        launchSafely { repository.putSetting("starred_through", on.toString()) }
    }

    /** The contacts prompt is shown when starred contacts are turned on; a grant keeps them on. */
    fun onContactsPermissionResult(granted: Boolean) {
        if (granted) setStarredAlwaysRing(true)
    }

    fun setRetentionDays(days: Int) {
        viewModelScope.launch(block = SaveRetentionDaysAction(this, days))
    }

    /** Erases every held notification and every report; what was learned about apps and people stays. */
    fun deleteNotificationHistory() {
        launchSafely {
            SyncStatusCoroutine(this)
            // The pane shows what is left, as after forgetLearning.
            reload()
        }
    }

    override fun onCleared() {
        listenJob?.cancel()
        if (speechOutput.isInitialized()) speechOutput.value.stop()
    }
}
