package com.ixrovio.rai

import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import app.animation.LocalAnimationsEnabled
import app.chat2.AuthRepository
import app.chat2.ChatSettingsRepository
import app.embedding.MaintenanceManager
import app.navigation.AppRootComposable
import app.navigation.BaseMainActivity
import app.speech.ActivityRecognitionManager
import app.speech.LocaleHelper
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject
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

    private var backgroundPermissionGranted by mutableStateOf(false)
        private set

    private var activityPermissionGranted by mutableStateOf(false)
        private set

    var loadingState by mutableStateOf(false)
        private set

    var errorState by mutableStateOf(false)
        private set

    private var subscriptionResult: String? by mutableStateOf(null)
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
    lateinit var viewModel: AuthRepository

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
        private val SESSION_ID_PATTERN = Regex("^[A-Za-z0-9_]{1,256}$")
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
        splashScreen.setOnExitAnimationListener { provider -> provider.remove() }
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        /**
         * Only handles Stripe deep links and notification deep links.
         */
        handleSubscriptionDeepLink(intent)
        handleNotificationDeepLink(intent)

        // Fire-and-forget startup work in the activity's lifecycle scope
        lifecycleScope.launch { maintenanceManager.runStartupTasks() }

        setContent { AppRootComposable() }
    }

    override fun onDestroy() {
        super.onDestroy()
        val detector = motionDetector
        // Any exception while removing updates is logged and never rethrown from onDestroy.
        try {
            val pendingIntent = detector.createPendingIntent()
            val task = detector.client.removeActivityUpdates(pendingIntent)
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
