/*
 * Builds the activity's root UI by turning repository flows into Compose state, raising readiness
 * flags on the activity and choosing a start route from the auth state. The settings state and the
 * auth state each set one flag, and once both are true a keyed effect runs ReadyStateTask. The
 * dark-mode value and the theme matched by the language flow's id wrap MainContent, which receives
 * the route and the collected states.
 */
package app.navigation

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.lifecycle.lifecycleScope
import app.facts.FlowWrapper
import app.settings2.MainContent
import app.theme.RuleDraft
import app.ui.ThemedSurface
import com.ixrovio.rai.MainActivity
import com.ixrovio.rai.data.models.AuthState
import kotlinx.coroutines.flow.stateIn

/**
 * Root content of [MainActivity]: collects the settings and auth state,
 * picks the start route and the theme, and shows the app content.
 */
@Composable
fun AppRootComposable(activity: MainActivity) {
    // remember keeps one StateFlow across recompositions, so stateIn is called once and not again
    // on every recomposition; the null initial value marks that nothing has been emitted yet.
    val settings = remember {
        FlowWrapper(activity.settingsRepository.systemPromptFlow, 4)
            .stateIn(activity.lifecycleScope, X5.Y_2.a(2), null)
    }
    val settingsState = settings.collectAsState()
    // Keyed on the value, so this reruns on each new settings value; the flag is only ever set to
    // true here.
    LaunchedEffect(settingsState.value) {
        // The first-run state is known once the flow has emitted.
        if (settingsState.value != null) activity.firstRunStateReady.value = true
    }
    // The keys are read during composition, so the effect restarts whenever either flag changes;
    // for example, with auth resolved but settings still null, nothing runs until settings emit.
    LaunchedEffect(
        MainActivity.isAuthStateReady(activity),
        MainActivity.isFirstRunStateReady(activity),
    ) {
        if (MainActivity.isAuthStateReady(activity) && MainActivity.isFirstRunStateReady(activity)) ReadyStateTask(activity).run()
    }
    val darkModeState = remember {
        activity.settingsRepository.darkModeFlow.stateIn(activity.lifecycleScope, X5.Y_2.a(2), false)
    }.collectAsState()
    remember {
        activity.settingsRepository.dynamicColorFlow.stateIn(activity.lifecycleScope, X5.Y_2.a(2), false)
    }.collectAsState()
    remember {
        activity.settingsRepository.amoledModeFlow.stateIn(activity.lifecycleScope, X5.Y_2.a(2), false)
    }.collectAsState()
    remember {
        activity.settingsRepository.backgroundColorFlow.stateIn(activity.lifecycleScope, X5.Y_2.a(2), 0xFF000000L)
    }.collectAsState()
    remember {
        activity.settingsRepository.accentColorFlow.stateIn(activity.lifecycleScope, X5.Y_2.a(2), 0xFF00FF00L)
    }.collectAsState()
    remember {
        activity.settingsRepository.colorNameFlow.stateIn(activity.lifecycleScope, X5.Y_2.a(2), "blue")
    }.collectAsState()
    val isAuthReady = activity.authRepository.authState.collectAsState()
    // Authenticated gives "chat", while Unauthenticated or Error give "auth". Loading also gives
    // "auth" but leaves authStateReady untouched, so ReadyStateTask waits for a settled auth
    // state.
    val navDir = when (isAuthReady.value as AuthState) {
        is AuthState.Authenticated -> {
            Log.w("MainActivity", "Auth state: Authenticated, setting isAuthStateReady=true")
            activity.authStateReady.value = true
            "chat"
        }
        is AuthState.Unauthenticated, is AuthState.Error -> {
            Log.w("MainActivity", "Auth state: Unauthenticated/Error, setting isAuthStateReady=true")
            activity.authStateReady.value = true
            "auth"
        }
        AuthState.Loading -> {
            Log.w(
                "MainActivity",
                "Auth state: Loading, isAuthStateReady=${MainActivity.isAuthStateReady(activity)}, isFirstRunStateReady=${MainActivity.isFirstRunStateReady(activity)}",
            )
            "auth"
        }
    }
    // The Unit key makes this run once for as long as this composable stays in composition.
    LaunchedEffect(Unit) { UiStabilizeTask(activity).run() }
    val languageFlow = remember { activity.settingsRepository.languageFlow }
    // "aerendir" is shown until the language flow first emits.
    val languageEntity = languageFlow.collectAsState("aerendir")
    val theme2 = darkModeState.value
    val themeName = languageEntity.value
    // An id matching no RuleDraft entry falls back to AERENDIR.
    val selectedTheme = RuleDraft.entries.firstOrNull { it.id == themeName } ?: RuleDraft.AERENDIR
    ThemedSurface(
        darkTheme = theme2,
        theme = selectedTheme,
    ) {
        MainContent(darkModeState, activity, isAuthReady, navDir, settingsState)
    }
}
