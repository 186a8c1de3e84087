package app.settings.ui

import androidx.hilt.navigation.compose.hiltViewModel
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.feature.ai.SubscriptionViewModel
import app.notifications.ui.StateSetterLambda
import app.settings.AuthResult
import app.settings.SettingsSections
import app.settings.SettingsViewModel
import app.settings2.DataPrivacyScreen
import app.settings2.ProfilesScreen
import app.settings2.SecuritySettingsScreen
import app.settings2.UsageScreen
import app.settings2.templatesScreen
import app.theme.TextStyles
import app.theme.appColors

/**
 * The settings screen of the "settings" routes: it opens on [settingsPane] (null: the list of panes) and reaches
 * the other screens through its callbacks, in the order the settings actions number them: back, then subscription,
 * scheduled, instructions, templates, library, memory, shared links, security, notifications, on-device and help.
 * A [verifySessionId] (the return from a checkout) is verified and opens the billing pane.
 */
@Composable
fun SettingsScreen(
    onBack: () -> Unit,
    onOpenDataControls: () -> Unit,
    onOpenMemory: () -> Unit,
    onOpenSecurity: () -> Unit,
    onOpenAbout: () -> Unit,
    onOpenVoiceCalls: () -> Unit,
    onOpenFormalityCache: () -> Unit,
    onOpenSkills: () -> Unit,
    onOpenTemplates: () -> Unit,
    onOpenFileIntelligence: () -> Unit,
    onOpenPdfSigning: () -> Unit,
    onOpenAutomatedAttachments: () -> Unit,
    settingsPane: AuthResult? = null,
    verifySessionId: String? = null,
) {
    val viewModel: SettingsViewModel = hiltViewModel()
    val subscriptionViewModel: SubscriptionViewModel = hiltViewModel()
    val pane = rememberSaveable { mutableStateOf(settingsPane) }
    // Built once: the panes keep the callbacks of the first composition.
    val sections = remember {
        SettingsSections(
            onBack, StateSetterLambda(5, pane), onOpenDataControls, onOpenMemory, onOpenSecurity, onOpenAbout,
            onOpenVoiceCalls, onOpenFormalityCache, onOpenSkills, onOpenTemplates, onOpenFileIntelligence,
            onOpenPdfSigning, onOpenAutomatedAttachments,
        )
    }
    LaunchedEffect(verifySessionId) {
        if (verifySessionId != null) {
            pane.value = AuthResult.BILLING
            subscriptionViewModel.verifyCheckoutSession(verifySessionId)
        }
    }
    // Back from a pane returns to the list of panes; back from the list leaves the screen.
    BackHandler { if (pane.value != null) pane.value = null else onBack() }
    when (pane.value) {
        AuthResult.PROFILES -> ProfilesScreen(viewModel, sections)
        AuthResult.DATA_CONTROLS -> DataPrivacyScreen(viewModel, sections)
        AuthResult.USAGE -> UsageScreen(viewModel, sections)
        AuthResult.SECURITY -> Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
            SecuritySettingsScreen.Pane(hiltViewModel(), hiltViewModel(), remember { mutableStateOf(false) })
        }
        AuthResult.TEMPLATES -> Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
            templatesScreen(viewModel, sections)
        }
        else -> SettingsOverview(sections)
    }
}

/** The list of settings entries: the panes drawn here, then the screens the callbacks open. */
@Composable
private fun SettingsOverview(sections: SettingsSections) {
    val colors = appColors()
    val entries = listOf<Pair<String, () -> Unit>>(
        "Profiles" to { sections.preferences?.invoke(AuthResult.PROFILES) },
        "Data & privacy" to { sections.preferences?.invoke(AuthResult.DATA_CONTROLS) },
        "Usage" to { sections.preferences?.invoke(AuthResult.USAGE) },
        "Subscription" to sections.subscription,
        "Notifications" to sections.notifications,
        "Help" to sections.help,
    )
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        Text("Settings", color = colors.text, style = TextStyles.headline1, modifier = Modifier.padding(bottom = 12.dp))
        entries.forEach { (label, onClick) ->
            Text(
                label,
                color = colors.text,
                style = TextStyles.body1,
                modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 12.dp),
            )
        }
        Text("Close", color = colors.text2, style = TextStyles.body1,
            modifier = Modifier.fillMaxWidth().clickable(onClick = sections.close).padding(vertical = 12.dp))
    }
}
