package app.notifications.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner

// Applies the initial interval once, then observes the owner's lifecycle until the effect is disposed.
class LifecycleObserverEffect(private val observer: NotificationSettingsViewModel, private val code: Int, private val lifecycleOwner: LifecycleOwner) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val s = observer
        // The flag makes the route's pane apply once per view model even if the effect runs again;
        // code 0 leaves the first page. (Its own flag: the view model's dirty marks the saved setup loaded.)
        if (!s.paneApplied) { s.paneApplied = true; if (code != 0) s.setIntervalMinutes(code) }
        val obs = LifecycleEventHandler(s, 0)
        lifecycleOwner.lifecycle.addObserver(obs)
        // The same observer instance that was added is handed to the disposer.
        return EffectDisposer(1, lifecycleOwner, obs)
    }
}
