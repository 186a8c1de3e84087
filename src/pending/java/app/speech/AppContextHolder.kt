package app.speech

import android.content.Context
import app.facts.FlowWrapper
import app.settings2.StartupTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.StateFlow

object AppContextHolder {
    @Volatile
    var appContext: Context? = null

    val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Built on the first read of featureFlags. Kotlin's default lazy is synchronized, so the
     * initializer runs only once.
     */
    private val featureFlagsState: Lazy<StateFlow<Boolean>> = lazy(StartupTask(8))

    val featureFlags: StateFlow<Boolean> get() = featureFlagsState.value
    val featureFlagsAsFlow get() = FlowWrapper(StateFlowRelay(featureFlags, null))

    val isFeatureEnabled: Boolean get() = featureFlags.value
}
