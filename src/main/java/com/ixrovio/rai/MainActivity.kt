package com.ixrovio.rai

import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import app.animation.LocalAnimationsEnabled
import app.chat2.AuthRepository
import app.chat2.ChatSettingsRepository
import app.embedding.MaintenanceManager
import app.navigation.AppRootComposable
import app.navigation.BaseMainActivity
import app.navigation.GreetingNameLoader
import app.navigation.PermissionCallback
import app.navigation.StartupMaintenanceTask
import app.settings2.ScreenLambdas
import app.settings2.navigateIfResumed
import app.speech.ActivityRecognitionManager
import app.speech.LocaleHelper
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import com.ixrovio.rai.data.models.AuthState
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MainActivity : BaseMainActivity() {

    /**
     * Launchers must be registered before the activity starts, so they are created as property
     * initializers.
     */
    private val activityRecognitionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        activityPermissionGranted = granted
        if (granted) {
            motionDetector.startTracking()
            Log.i("MainActivity", "✅ ACTIVITY_RECOGNITION granted — motion detection active")
        } else {
            Log.i("MainActivity", "⚠️ ACTIVITY_RECOGNITION denied — safe mode active (no steps/motion)")
        }
    }

    private val backgroundLocationLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        backgroundPermissionGranted = granted
        if (granted) {
            Log.i("MainActivity", "✅ يسمح — الموقع مفعل")
        } else {
            Log.w("MainActivity", "⚠️ يمنع الموقع الخلفي — إلغاء الإمساك")
        }
    }

    /**
     * The result is ignored; nothing here depends on the answer.
     */
    private val notificationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { }

    /** A contacts grant goes on to ask for SMS (PermissionCallback kind 0); the SMS answer is ignored. */
    val contactsPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(), PermissionCallback(this, 0)
    )

    val smsPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    /** Readiness flags of the start: ReadyStateTask sets isReady once auth and first-run states are known. */
    val isReady = mutableStateOf(false)
    val isUIStabilized = mutableStateOf(false)
    val authStateReady = mutableStateOf(false)
    val firstRunStateReady = mutableStateOf(false)

    /** This activity holds no app lock of its own, so pending links open as soon as the user is signed in. */
    val appUnlocked = true
    val lockChecked = true

    private var backgroundPermissionGranted by mutableStateOf(false)
        private set

    private var activityPermissionGranted by mutableStateOf(false)
        private set

    var loadingState by mutableStateOf(false)
        private set

    var errorState by mutableStateOf(false)
        private set

    var subscriptionResult: String? by mutableStateOf(null)
        private set

    var routeState: String? by mutableStateOf(null)
        private set

    fun handleNotificationDeepLink(intent: Intent?) {
        val uri = intent?.data ?: return
        // Any other scheme or host leaves routeState unchanged.
        if (uri.scheme == "aerendir" && uri.host == "notifications") {
            val segments = uri.pathSegments
            when {
                // A last segment of "setup" wins over speak=1, e.g. notifications/setup?speak=1
                // routes to setup.
                segments.lastOrNull() == "setup" -> routeState = "notifications/setup"
                uri.getQueryParameter("speak") == "1" -> routeState = "notifications?speak=true"
                else -> routeState = "notifications"
            }
        }
    }

    fun handleSubscriptionDeepLink(intent: Intent?) {
        val uri = intent?.data ?: return
        // Any other scheme or host leaves subscriptionResult unchanged.
        if (uri.scheme != "aerendir" || uri.host != "subscription") return

        // A URI with no path segments falls into the else branch and is only logged.
        when (uri.pathSegments.lastOrNull()) {
            "success" -> {
                val sessionId = uri.getQueryParameter("session_id")
                // The id must be 1 to 256 letters, digits or underscores: "abc_123" passes,
                // "abc-123" fails.
                if (sessionId != null && SESSION_ID_PATTERN.matches(sessionId)) {
                    subscriptionResult = "SUCCESS:$sessionId"
                } else {
                    Log.w("MainActivity", "Stripe success redirect missing or malformed session_id")
                    // Success is still reported, but with an empty id.
                    subscriptionResult = "SUCCESS:"
                }
            }
            "cancel" -> subscriptionResult = "CANCEL"
            else -> Log.w("MainActivity", "Unknown subscription deep link path")
        }
    }

    @Inject
    lateinit var authRepository: AuthRepository

    @Inject
    lateinit var maintenanceManager: MaintenanceManager

    @Inject
    lateinit var settingsRepository: ChatSettingsRepository

    @Inject
    lateinit var motionDetector: ActivityRecognitionManager

    override fun attachBaseContext(newBase: Context) {
        val prefs = newBase.getSharedPreferences("locale_prefs", Context.MODE_PRIVATE)
        // A saved choice wins; otherwise the device language is mapped to a name, and unlisted
        // languages fall back to English.
        val selectedLang = prefs.getString("app_language", null)
            ?: Locale.getDefault().language.let { lang ->
                when (lang.lowercase()) {
                    "ar" -> "Arabic"; "en" -> "English"; "tr" -> "Turkish"
                    "fr" -> "French"; "de" -> "German"; "es" -> "Spanish"
                    "hi" -> "Hindi"; "ru" -> "Russian"
                    "ja" -> "Japanese"; "ko" -> "Korean"; "zh" -> "Chinese"
                    "it" -> "Italian"; "pt" -> "Portuguese"
                    else -> "English"
                }
            }
        // The locale is applied before super, so the base context already carries it.
        super.attachBaseContext(LocaleHelper.applyLocale(newBase, selectedLang))
    }

    companion object {
        @JvmField
        val SESSION_ID_PATTERN = Regex("^[A-Za-z0-9_]{1,256}$")

        fun isAuthStateReady(activity: MainActivity): Boolean = activity.authStateReady.value
        fun isFirstRunStateReady(activity: MainActivity): Boolean = activity.firstRunStateReady.value
        fun isBackgroundPermissionGranted(activity: MainActivity): Boolean = activity.backgroundPermissionGranted
        fun isActivityPermissionGranted(activity: MainActivity): Boolean = activity.activityPermissionGranted
    }

    /** Opens the route a notification deep link left in routeState, once the user is signed in. */
    suspend fun openPendingDeepLink(navController: NavHostController, authState: State<AuthState>) {
        val route = routeState ?: return
        awaitSignedInScreen(navController, authState)
        if (!appUnlocked) return
        routeState = null
        // Single top: the same link again (tapped once more, or read anew as the activity is made again) adds no screen.
        navigateIfResumed(navController, route, ScreenLambdas(20))
    }

    /**
     * Waits for the user to be signed in and a screen of theirs to show: on a cold start, or before signing in, the
     * link comes before the first screen is resumed, and navigating then does nothing.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private suspend fun awaitSignedInScreen(navController: NavHostController, authState: State<AuthState>) {
        snapshotFlow { authState.value is AuthState.Authenticated }.first { it }
        navController.currentBackStackEntryFlow
            .flatMapLatest { entry -> entry.lifecycle.currentStateFlow.map { entry.destination.route != "auth" && it == Lifecycle.State.RESUMED } }
            .first { it }
    }

    /** A Stripe return "SUCCESS:<id>" opens settings to verify that session; "CANCEL" opens settings. */
    suspend fun openPendingShare(navController: NavHostController, authState: State<AuthState>) {
        val result = subscriptionResult ?: return
        awaitSignedInScreen(navController, authState)
        if (!appUnlocked) return
        subscriptionResult = null
        // Single top as a notification link: read anew as the activity is made again, it verifies no second time.
        if (result.startsWith("SUCCESS:")) {
            navigateIfResumed(navController, "settings?verifySessionId=" + result.removePrefix("SUCCESS:"), ScreenLambdas(20))
        } else {
            navigateIfResumed(navController, "settings", ScreenLambdas(20))
        }
    }

    /** Startup work for a signed-in user: stores the greeting name. */
    suspend fun runStartupActions(authState: State<AuthState>) {
        GreetingNameLoader(this, authState).load()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen must run before super.onCreate for the splash to take effect.
        val splashScreen = installSplashScreen()

        // Animations count as disabled when the system animator scale is 0
        LocalAnimationsEnabled.animationsDisabled = Settings.Global.getFloat(
            contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f
        ) == 0f
        // The splash stays up for as long as loadingState is true.
        splashScreen.setKeepOnScreenCondition { loadingState }
        splashScreen.setOnExitAnimationListener { provider -> app.navigation.DelayedAnimationTask(app.state.ValueHolder().apply { value = provider }, 0).run() }
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        /**
         * Only handles Stripe deep links and notification deep links.
         */
        handleSubscriptionDeepLink(intent)
        handleNotificationDeepLink(intent)

        // Fire-and-forget startup work in the activity's lifecycle scope
        lifecycleScope.launch { StartupMaintenanceTask(this@MainActivity).run() }

        setContent { AppRootComposable(this) }
    }

    override fun onDestroy() {
        super.onDestroy()
        val detector = motionDetector
        // Any exception while removing updates is logged and never rethrown from onDestroy.
        try {
            val pendingIntent = detector.createPendingIntent()
            val task = detector.activityRecognitionClient.removeActivityUpdates(pendingIntent)
            // Both outcomes are ignored.
            task.addOnSuccessListener { }.addOnFailureListener { }
        } catch (e: Exception) {
            Log.e("MotionDetector", "Error stopping activity recognition", e)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // getIntent then returns this intent instead of the one that first started the activity.
        setIntent(intent)
        handleSubscriptionDeepLink(intent)
        handleNotificationDeepLink(intent)
    }
}
