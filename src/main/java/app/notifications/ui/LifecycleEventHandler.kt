/*
 * Forwards lifecycle events to one of four targets chosen by kind, casting target to match. Kind 0
 * refreshes the settings view model's permissions on resume. Kind 1 copies each event's target
 * state into a C_2. Kind 2 sets a flag on start and clears it on stop. Other kinds keep a Compose
 * boolean true between resume and pause.
 */
package app.notifications.ui

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

// Lifecycle observer shared by several targets; kind selects how the target reacts to each event.
class LifecycleEventHandler(private val target: Any, private val kind: Int) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event): Unit { when (kind) {
            0 -> { if (event == Lifecycle.Event.ON_RESUME) (target as NotificationSettingsViewModel).refreshPermissions() }
            1 -> { val c = target as app.state.C_2
                c.r = event.targetState
                // r is always set, but the entries in g get the new state and are called only
                // while c is non-null.
                if (c.c != null) { for (entry in c.g) { entry.k = event.targetState; entry.c() } } }
            2 -> { val v = target as i2.e_2
                if (event == Lifecycle.Event.ON_START) v.f = true else if (event == Lifecycle.Event.ON_STOP) v.f = false }
            else -> { val m = target as MutableState<Boolean>; if (event == Lifecycle.Event.ON_RESUME) m.value = true; if (event == Lifecycle.Event.ON_PAUSE) m.value = false } } }
}
