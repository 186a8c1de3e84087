package app.notifications.ui

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import android.os.Build
import android.os.PowerManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cache3.NotifRepository
import app.chat2.ChatSettingsRepository
import app.notes.NotificationScheduler
import triage.ChatEvent
import app.util.AppUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotificationSettingsViewModel(
    @JvmField val ctx: Context,
    @JvmField val repo: NotifRepository,
    private val settings: ChatSettingsRepository,
    @JvmField val scheduler: NotificationScheduler,
) : ViewModel() {
    // Permission whose system prompt is currently open; settled by refreshPermissions().
    var pendingAction: String? = null

    // Set once the saved setup has been loaded into the state.
    var dirty = false

    // Set once the route's pane has been applied (LifecycleObserverEffect).
    var paneApplied = false

    /**
     * Defaults until the saved setup loads: a 4-hour interval and 480 daily minutes (8 h).
     */
    @JvmField val stateFlow = MutableStateFlow(SetupUiState(0, false, false, false, false, emptySet(), false, "", ChatEvent.BUNDLE, 4, 480))
    @JvmField val state: StateFlow<SetupUiState> = stateFlow.asStateFlow()

    init {
        // Grants are read at once, before the saved setup arrives.
        refreshPermissions()
        // The setup's model page names who writes the reports, as the report prose picks it (ReportProse2).
        viewModelScope.launch { combine(settings.isModelReady, settings.pricingFlow) { local, m -> local to m.label }.collect { (local, label) -> stateFlow.update { it.copy(localModel = local, cloudModelLabel = label) } } }
        viewModelScope.launch {
            // pricingFlow only adds re-emissions, and its value is dropped; nothing loads until
            // both flows have emitted.
            combine(repo.settingsFlow, settings.pricingFlow) { value, _ -> value }.collect { s ->
                // Load the saved setup once; later emissions never clobber live edits.
                if (!dirty) {
                    dirty = true
                    stateFlow.update {
                        // Minutes to whole hours: 90 gives 1. A missing or unreadable daily time
                        // has already taken its default (480) in SettingsState; until setup is done
                        // the mode stays the setup's own (BUNDLE), as SettingsState's OFF is no choice here.
                        it.copy(intervalHours = (s.interval / 60).toInt(), dailyMinutes = s.dailySlot, mode = if (s.enabled) s.mode else it.mode)
                    }
                }
            }
        }
    }

    fun setIntervalMinutes(h: Int) = stateFlow.update { it.copy(pane = h) }

    // Setup pages: 0 intro, 1 permissions, 2 model, 3 mode.
    fun goToStep(step: Int) = stateFlow.update { it.copy(pane = step) }

    fun next() = goToStep(state.value.pane + 1)

    fun requestListenerAccess(context: Context) = SettingsNavigator(this, context, 2).invoke()

    fun requestDndAccess(context: Context) = SettingsNavigator(this, context, 0).invoke()

    fun requestBatteryExemption(context: Context) = SettingsNavigator(this, context, 1).invoke()

    /**
     * From API 33 an ungranted permission is asked for with the system prompt; otherwise (granted, or
     * no runtime permission) the app's notification settings open.
     */
    fun requestPostPermission(context: Context, launcher: ActivityResultLauncher<String>, granted: Boolean) {
        pendingAction = "post"
        if (!granted && Build.VERSION.SDK_INT >= 33) launcher.launch("android.permission.POST_NOTIFICATIONS")
        else openAppSettings(context, Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", context.packageName))
    }

    fun onPostPermissionResult(granted: Boolean) = refreshPermissions()

    fun setMode(mode: ChatEvent) = stateFlow.update { it.copy(mode = mode) }

    fun setIntervalHours(hours: Int) = stateFlow.update { it.copy(intervalHours = hours) }

    fun setDailyMinutes(minutes: Int) = stateFlow.update { it.copy(dailyMinutes = minutes) }

    /**
     * Saves the setup, applies the focus policy and schedules the report work; the screen leaves at once
     * (onDone), which clears this view model, so the save runs to its end regardless.
     */
    fun finish() {
        viewModelScope.launch { withContext(NonCancellable) { SchedulerSaveCoroutine(this@NotificationSettingsViewModel) {}.invoke() } }
    }

    // Re-reads the system grants. The permission last requested stays in `attempted`
    // only if it was denied; a granted one is removed.
    fun refreshPermissions() {
        val granted = AppUtils.isNotificationListenerEnabled(ctx)
        // Below API 33 posting needs no runtime grant, so it counts as granted; 0 is
        // PERMISSION_GRANTED.
        val granted2 = Build.VERSION.SDK_INT < 33 || ContextCompat.checkSelfPermission(ctx, "android.permission.POST_NOTIFICATIONS") == 0
        val dnd = (ctx.getSystemService("notification") as NotificationManager).isNotificationPolicyAccessGranted
        val dozed = (ctx.getSystemService("power") as PowerManager).isIgnoringBatteryOptimizations(ctx.packageName)
        val attempted = stateFlow.value.attempted.toMutableSet()
        pendingAction?.let { key ->
            val entry = (when (key) { "listener" -> granted; "post" -> granted2; "dnd" -> dnd; else -> dozed })
            if (!entry) attempted.add(key) else attempted.remove(key)
        }
        // Cleared so a later refresh does not judge the same request again.
        pendingAction = null
        stateFlow.update {
            it.copy(listener = granted, post = granted2, dnd = dnd, battery = dozed, attempted = (attempted))
        }
    }

}
