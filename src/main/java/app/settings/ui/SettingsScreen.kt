package app.settings.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.settings.AuthResult
import r2.t_2

/**
 * The settings screen of the "settings" routes: the first commit's body (r2.t_2.SettingsScreen), opened on
 * [settingsPane], with its callbacks in the order the settings actions number them (back, then subscription,
 * scheduled, instructions, templates, library, memory, shared links, security, notifications, on-device and help);
 * a [verifySessionId] (the return from a checkout) is verified on the billing pane.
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
) = t_2.SettingsScreen(
    null, null, onBack, onOpenDataControls, onOpenMemory, onOpenSecurity, onOpenAbout, onOpenVoiceCalls,
    onOpenFormalityCache, onOpenSkills, onOpenTemplates, onOpenFileIntelligence, onOpenPdfSigning,
    onOpenAutomatedAttachments, verifySessionId, settingsPane, currentComposer, 0, 0, 0,
)
