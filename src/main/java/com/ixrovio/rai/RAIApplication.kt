/*
 * Application class that prepares the app process and responds to memory warnings. Before
 * onCreate, attachBaseContext picks a UI language from a saved preference or the device locale and
 * wraps the base context with it. onCreate first fills the lateinit dependency fields once from
 * the generated singleton component, because the worker factory, auto-lock observer and startup
 * tasks all read them. It then starts startup tasks only in the main process. The trim and
 * low-memory callbacks pass unload or cleanup tasks to memoryScope, scaled to the reported
 * pressure level.
 */
package com.ixrovio.rai

import S3.k_2
import U1.b_2
import U5.C_2
import U5.M_2
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import app.chat2.ChatSettingsRepository
import dagger.hilt.android.HiltAndroidApp
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import dagger.hilt.internal.UnsafeCasts
import app.embedding2.LocalLlmService
import app.chat.ChatStore
import app.chat2.CloudHistoryRepository
import app.notes.NotificationScheduler
import com.ixrovio.rai.data.local.RAIDatabase
import androidx.work.Configuration
import app.helpers.AppHelpers
import java.util.Locale
import app.navigation.ApplicationEntryPoint
import app.navigation.backgroundUnloadTask
import app.navigation.emergencyCleanupTask
import app.navigation.memoryPressureUnloadTask
import app.navigation.notificationScheduleTask
import app.navigation.settingsObserverTask
import app.navigation.SingletonComponentImpl
import app.navigation.warmUpTask
import androidx.work.logging.a_2
import app.security.AutoLockObserver
import app.speech.AppContextHolder
import app.speech.LocaleHelper
import transform.CanvasTransform
import u0.c_2

@HiltAndroidApp
open class RAIApplication : Application(), ComponentCallbacks2, a_2,
    GeneratedComponentManagerHolder {

    /**
     * Built in injectIfNecessary from worker class names paired with providers;
     * workManagerConfiguration reads it, so any access before injection throws
     * UninitializedPropertyAccessException.
     */
    lateinit var workerFactory: b_2

    /**
     * These four fields are set by wrapping a component provider in m5.b_2.a, unlike the three
     * fields below, which are fetched eagerly with get() during injection.
     */
    lateinit var warmChats: l5.a_2<ChatStore>

    lateinit var notificationScheduler: l5.a_2<NotificationScheduler>

    lateinit var warmDb: l5.a_2<RAIDatabase>

    lateinit var warmCloud: l5.a_2<CloudHistoryRepository>

    /**
     * Filled by casting provider15.get(), so a provider of another type fails with
     * ClassCastException during injection.
     */
    lateinit var localLLMService: LocalLlmService

    lateinit var settingsRepository: ChatSettingsRepository

    lateinit var autoLockManager: AutoLockObserver

    /**
     * Holds the single generated component that both componentManager/generatedComponent and
     * injectIfNecessary read from.
     */
    val applicationComponentManager = ApplicationComponentManager(CanvasTransform(this, 17))
    /**
     * Guard so repeated calls to injectIfNecessary assign the fields only the first time.
     */
    var injected = false

    // Scope for the settings and notification startup tasks
    val appScope = C_2.a(c_2.S(C_2.c(), M_2.a))

    // Scope for warm-up and memory cleanup tasks
    val memoryScope = C_2.a(c_2.S(C_2.c(), M_2.c))

    /**
     * Fills every lateinit field at most once, then calls Application.onCreate on every call;
     * onCreate relies on this to run first.
     */
    fun injectIfNecessary() {
        if (!injected) {
            injected = true
            val entryPoint = applicationComponentManager.generatedComponent() as ApplicationEntryPoint
            val application = UnsafeCasts.unsafeCast<RAIApplication>(this)
            val component = entryPoint as SingletonComponentImpl
            // Arguments alternate a worker class name with its provider, giving three
            // name/provider pairs for the factory.
            val workerFactories = k_2.a(
                "com.ixrovio.rai.notifications.work.ReportWorker", component.providerA,
                "com.ixrovio.rai.notifications.work.RetentionWorker", component.providerB,
                "com.ixrovio.rai.notifications.work.TuningWorker", component.providerC
            )
            application.workerFactory = b_2(workerFactories)
            application.warmChats = m5.b_2.a(component.providerF)
            application.notificationScheduler = m5.b_2.a(component.provider24)
            application.warmDb = m5.b_2.a(component.provider4)
            application.warmCloud = m5.b_2.a(component.providerI)
            application.localLLMService = component.provider15.get() as LocalLlmService
            application.settingsRepository = component.provider14.get() as ChatSettingsRepository
            application.autoLockManager = component.providerJ.get() as AutoLockObserver
        }
        super.onCreate()
    }

    /**
     * Runs before onCreate, so it reads SharedPreferences from base directly and cannot use
     * injected fields. A saved "app_language" wins; otherwise the device language code maps to a
     * name, e.g. a "pt_BR" locale yields "pt" and then "Portuguese", and an unlisted code such as
     * "nl" falls back to "English".
     */
    public override fun attachBaseContext(base: Context) {
        val prefs = base.getSharedPreferences("locale_prefs", Context.MODE_PRIVATE)
        val language = prefs.getString("app_language", null) ?: run {
            when (Locale.getDefault().language.lowercase()) {
                "ar" -> "Arabic"
                "de" -> "German"
                "en" -> "English"
                "es" -> "Spanish"
                "fr" -> "French"
                "hi" -> "Hindi"
                "it" -> "Italian"
                "ja" -> "Japanese"
                "ko" -> "Korean"
                "pt" -> "Portuguese"
                "ru" -> "Russian"
                "tr" -> "Turkish"
                "zh" -> "Chinese"
                else -> "English"
            }
        }
        // The locale-wrapped context from LocaleHelper becomes this application's base context.
        super.attachBaseContext(LocaleHelper.applyLocale(base, language))
    }

    // WorkManager starts on demand with this configuration, so the workers are built by the graph's factory.
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    override fun componentManager(): GeneratedComponentManager<*> = applicationComponentManager
    override fun generatedComponent(): Any = applicationComponentManager.generatedComponent()

    /**
     * Injection must come first, because the tasks and the lifecycle observer below read the
     * injected fields. The app context holder is set in every process, before the process-name
     * check.
     */
    override fun onCreate() {
        injectIfNecessary()

        AppContextHolder.appContext = applicationContext

        // Secondary processes skip the app-wide startup work
        if (AppHelpers.currentProcessName(this) != packageName) {
            AppHelpers.currentProcessName(this)
            return
        }

        // Settings and notification tasks go to appScope, warm-up to memoryScope, each passed to
        // C_2.x with the same trailing argument 3.
        C_2.x(appScope, null, null, { settingsObserverTask(this@RAIApplication) }, 3)
        C_2.x(appScope, null, null, { notificationScheduleTask(this@RAIApplication) }, 3)
        C_2.x(memoryScope, null, null, { warmUpTask(this@RAIApplication) }, 3)

        // Arm the auto-lock observer on the process lifecycle
        runCatching { ProcessLifecycleOwner.get().lifecycle.addObserver(autoLockManager) }
            .onFailure { Log.w("RAIApplication", "auto-lock not armed", it) }
    }

    /**
     * Ignored outside the main process. The level is logged by name, then acted on. For example,
     * 15 logs "RUNNING_CRITICAL" and schedules memoryPressureUnloadTask, and 7 logs "UNKNOWN(7)"
     * and does nothing more.
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)

        if (AppHelpers.currentProcessName(this) != packageName) return

        // The numbers are the ComponentCallbacks2 TRIM_MEMORY constants, so the log names match
        // the cases below.
        val levelName = when (level) {
            5 -> "RUNNING_MODERATE"
            10 -> "RUNNING_LOW"
            15 -> "RUNNING_CRITICAL"
            20 -> "UI_HIDDEN"
            40 -> "BACKGROUND"
            60 -> "MODERATE"
            80 -> "COMPLETE"
            else -> "UNKNOWN($level)"
        }

        Log.d("RAIApplication", "onTrimMemory: $levelName")

        // UI_HIDDEN (20) has no branch here, so it is only logged.
        when (level) {
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE -> {
                Log.w("RAIApplication", "MODERATE memory pressure - triggering GC")
                // System.gc only requests a collection; the model is not unloaded at this level.
                System.gc()
            }

            ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW,
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL -> {
                Log.e("RAIApplication", "CRITICAL/LOW memory - unloading LLM model immediately")
                C_2.x(memoryScope, null, null, { memoryPressureUnloadTask(this@RAIApplication) }, 3)
            }

            ComponentCallbacks2.TRIM_MEMORY_BACKGROUND,
            ComponentCallbacks2.TRIM_MEMORY_MODERATE,
            ComponentCallbacks2.TRIM_MEMORY_COMPLETE -> {
                C_2.x(memoryScope, null, null, { backgroundUnloadTask(this@RAIApplication) }, 3)
            }
        }
    }

    /**
     * Unlike onTrimMemory, there is no process check, so this runs in every process. The cleanup
     * task is handed off before the GC and finalization requests.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        Log.e("RAIApplication", "onLowMemory EMERGENCY - unloading all resources")

        C_2.x(memoryScope, null, null, { emergencyCleanupTask(this@RAIApplication) }, 3)
        System.gc()
        System.runFinalization()
    }
}
