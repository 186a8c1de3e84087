package app.speech

import android.content.Context
import android.net.ConnectivityManager
import app.ui.compose.SubscriptionComposables
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn

object AppContextHolder {
    @Volatile
    var appContext: Context? = null

    val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Built on the first read of featureFlags. Kotlin's default lazy is synchronized, so the
     * initializer runs only once.
     */
    private val featureFlagsState: Lazy<StateFlow<Boolean>> = lazy {
        // Without an application context the connectivity lookup is skipped and the state stays
        // true. (The minified build holds this lambda as settings2.StartupTask case 8.)
        val context = appContext ?: return@lazy MutableStateFlow(true)
        // A failed lookup counts as online until the monitor reports otherwise.
        val initial = runCatching {
            val manager = context.getSystemService(ConnectivityManager::class.java)!!
            SubscriptionComposables.hasInternetAndValidated(manager.getNetworkCapabilities(manager.activeNetwork))
        }.getOrDefault(true)
        callbackFlow { networkMonitorJob(context) }.distinctUntilChanged()
            .stateIn(appScope, SharingStarted.Eagerly, initial)
    }

    val featureFlags: StateFlow<Boolean> get() = featureFlagsState.value
    fun featureFlagsAsFlow(): Flow<Boolean> = flow { emitAll(featureFlags) }

    fun isFeatureEnabled(): Boolean = featureFlags.value
}
