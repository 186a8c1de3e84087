/*
 * Holds navigation guards and Compose content for the settings screens and the app root. Each
 * guard acts only when the current back stack entry is RESUMED, so a call made while it is not
 * resumed, such as during a transition, is ignored. The plain-function guards take a NavController
 * argument, and Java reaches them through the JvmName facade. GmailSectionContent reads
 * SettingsUiState and sends its actions to SettingsViewModel. MainContent wires the nav host,
 * overlays, system bar style and the deep-link, share and startup effects.
 */
@file:JvmName("SettingsScreenContent")

package app.settings2

import androidx.hilt.navigation.compose.hiltViewModel
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.rememberNavController
import com.ixrovio.rai.MainActivity
import com.ixrovio.rai.data.models.AuthState
import com.ixrovio.rai.data.models.LegalDocSummary
import app.auth.PendingAccountsPrompt
import app.settings.SettingsUiState
import app.settings.SettingsViewModel
import app.legal.openLegalDoc
import app.navigation.AppNavHost
import app.navigation.SystemBarStyleTask
import app.theme.LocalRaiPalette
import app.theme.RaiPalette
import app.theme.TextStyles
import app.ui.common.ExpandableSection
import app.ui.common.bodyTextStyle
import app.ui.common.titleTextStyle
import app.ui.components.ActionButton
import app.ui.components.ContentButton
import app.ui.components.pressClickable
import app.ui.email.GmailEmailList
import app.ui.overlays.GlobalOverlays
import app.ui.util.UiHelpers

// Navigation helpers that do nothing unless the current back stack entry is resumed.
fun NavHostController.popBackStackIfResumed() {
    if (isResumed()) {
        popBackStack()
    }
}

/**
 * A null back stack entry gives null, which is not RESUMED, so with no entry every guard does
 * nothing.
 */
fun NavHostController.isResumed(): Boolean =
    currentBackStackEntry?.lifecycle?.currentState == Lifecycle.State.RESUMED

fun NavHostController.navigateIfResumed(route: String, builder: NavOptionsBuilder.() -> Unit) {
    if (isResumed()) {
        navigate(route) { builder() }
    }
}

fun NavHostController.navigateIfResumed(route: String) {
    // An empty options builder means a plain navigate with default options, made only when
    // resumed.
    navigateIfResumed(route) {}
}

// The same guards as plain functions, for the navigation actions (Java callers reach them through this file's
// SettingsScreenContent facade).
fun popIfResumed(navController: NavController) {
    // Same check as isResumed, written out because this takes a NavController argument rather than
    // a NavHostController receiver.
    if (navController.currentBackStackEntry?.lifecycle?.currentState == Lifecycle.State.RESUMED) {
        navController.popBackStack()
    }
}

fun safeNavigate(navController: NavController, route: String, builder: NavOptionsBuilder.() -> Unit) {
    if (navController.currentBackStackEntry?.lifecycle?.currentState == Lifecycle.State.RESUMED) {
        navController.navigate(route, builder)
    }
}

fun navigateSafely(navController: NavController, route: String) {
    safeNavigate(navController, route) {}
}

/** The builder is a NavAndDataLambdas options builder. */
fun navigateIfResumed(navController: NavController, route: String, builder: Function1<Any?, Any?>) {
    // The options builder receiver is passed as builder's argument, so builder can set options on
    // it.
    safeNavigate(navController, route) { builder(this) }
}

@Composable
fun GmailSectionContent(
    launcher: ActivityResultLauncher<Intent>,
    viewModel: SettingsViewModel,
    theme: RaiPalette,
    uiState: MutableState<SettingsUiState>,
    showDisconnectConfirm: MutableState<Boolean>,
) {
    // When not connected, only the connect button shows; everything in the else branch belongs to
    // the connected state.
    if (!uiState.value.isGmailConnected) {
        // Keyed on launcher and viewModel, the click lambda stays the same across recompositions
        // until either changes.
        val onConnect = remember(launcher, viewModel) { { viewModel.connectGmail(launcher) } }
        ContentButton(onConnect, null, ConnectGmailButtonContent)
    } else {
        // A null account email shows as just "Connected: ".
        Text(
            "Connected: " + (uiState.value.gmailAccountEmail ?: ""),
            color = theme.primaryText,
            style = titleTextStyle(),
        )
        Spacer(Modifier.height(4.dp))
        Text(
            "${uiState.value.gmailEmailCount} emails \u00b7 ${uiState.value.gmailUniqueSendersCount} senders",
            color = theme.secondaryText,
            style = bodyTextStyle(),
        )
        Spacer(Modifier.height(14.dp))
        // While a sync runs, the button label changes, the button is disabled and it shows the
        // spinner, so a second sync cannot start from here.
        val syncing = uiState.value.gmailSyncInProgress
        val onSync = remember(viewModel) { { viewModel.syncGmail() } }
        ActionButton(
            if (syncing) "Syncing\u2026" else "Sync now",
            onSync,
            enabled = !syncing,
            leadingIcon = if (syncing) SyncingIndicator else null,
        )
        // gmailSyncMessage appears as a caption only when it is non-null.
        val error = uiState.value.gmailSyncMessage
        if (error != null) {
            Spacer(Modifier.height(8.dp))
            Text(error, color = theme.secondaryText, style = TextStyles.caption)
        }
        Spacer(Modifier.height(6.dp))
        // The expandable section holds the details, while the full email list shows below it only
        // when gmailEmailDetailsExpanded is set in uiState.
        ExpandableSection("Show email details", expanded = false) {
            GmailEmailDetails(viewModel, uiState)
        }
        if (uiState.value.gmailEmailDetailsExpanded) {
            GmailEmailList(viewModel)
            Spacer(Modifier.height(16.dp))
        }
        // Disconnect only sets showDisconnectConfirm to true; no disconnect is made here.
        val onDisconnect = remember { { showDisconnectConfirm.value = true } }
        ActionButton("Disconnect", onDisconnect, destructive = true)
    }
}

@Composable
fun LegalDocLink(
    theme: RaiPalette,
    context: Context,
    summary: LegalDocSummary,
    baseUrl: String,
    label: String,
) {
    // The 19.5 sp caption line height matches the 19.5 minimum passed to minLineHeight below.
    val style = TextStyles.caption.copy(lineHeight = 19.5.sp)
    val onOpen = remember(context, summary, baseUrl) { { openLegalDoc(summary, baseUrl, context) } }
    Text(
        label,
        UiHelpers.minLineHeight(Modifier, 19.5f).pressClickable(onClick = onOpen),
        color = theme.primaryText,
        style = style,
    )
}

@Composable
fun MainContent(
    screenFlag: State<Boolean>,
    activity: MainActivity,
    authState: State<AuthState>,
    startRoute: String,
    shouldRunStartup: State<Any?>,
) {
    val view = LocalView.current
    val background = LocalRaiPalette.current.background
    // Keyed on screenFlag's value, so the system bar style task runs again each time the flag
    // changes.
    LaunchedEffect(screenFlag.value) {
        SystemBarStyleTask(activity, screenFlag).run()
    }
    val navController = rememberNavController()
    val viewModel: SettingsViewModel = hiltViewModel()
    // Deep-link and share handling rerun whenever their source or appUnlocked changes, so both run
    // again when the app becomes unlocked.
    LaunchedEffect(activity.routeState, activity.appUnlocked) {
        activity.openPendingDeepLink(navController, authState)
    }
    LaunchedEffect(activity.subscriptionResult, activity.appUnlocked) {
        activity.openPendingShare(navController, authState)
    }
    Box(Modifier.fillMaxSize().background(background, RectangleShape)) {
        // The routes object is rebuilt only when one of its four remembered inputs changes.
        val routes = remember(screenFlag, navController, viewModel, activity) {
            UiLambda(navController, screenFlag, viewModel, activity, 3)
        }
        AppNavHost(navController, startRoute, routes)
        GlobalOverlays()
        val pendingAccounts = activity.authRepository.needsAcceptance.collectAsState()
        // The pending accounts prompt shows only for an authenticated user with a non-empty
        // needsAcceptance list.
        if (authState.value is AuthState.Authenticated && pendingAccounts.value.isNotEmpty()) {
            PendingAccountsPrompt(null)
        }
    }
    val startupValue = shouldRunStartup.value
    val unlocked = activity.appUnlocked
    val lockChecked = activity.lockChecked
    // LaunchedEffect(Unit) does not restart on recomposition, so startup actions run once each
    // time this condition becomes true.
    if (shouldRunStartup.value == true && authState.value is AuthState.Authenticated) {
        LaunchedEffect(Unit) {
            activity.runStartupActions(authState)
        }
    }
}
