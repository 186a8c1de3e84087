/*
 * Draws the settings sheet as a composable function object whose invoke runs the body inside the
 * caller's ColumnScope. The shared section state picks what is drawn: null shows the pane list, an
 * AuthResult shows a back row and that pane, and the back row sets it to null again.
 * confirmSignOut is shared state that the sign-out entry raises and that the security pane also
 * receives. GmailPane and DeviceToolsPane copy the view model's settingsState into local Compose
 * state with collecting effects, so their sections and switches recompose on each change.
 */
package app.settings

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.feature.ai.SubscriptionViewModel
import app.settings2.AccountScreen
import app.settings2.ComposeToggleContent
import app.settings2.DataPrivacyScreen
import app.settings2.GmailSectionContent
import app.ui.kit.ConfirmDialog
import kotlinx.coroutines.launch
import app.settings2.GeneralScreen
import app.settings2.MemoryScreen
import app.settings2.SectionRenderer
import app.settings2.ProfilesScreen
import app.settings2.SecuritySettingsScreen
import app.settings2.UsageScreen
import app.settings2.ViewModelActionHandler
import app.settings2.templatesScreen
import app.theme.AppPalette
import app.theme.RaiPalette
import app.theme.TextStyles

/**
 * The settings sheet's content: with no pane chosen, the list of panes, then the screens the settings
 * callbacks open and sign-out; with a pane chosen, a back row and that pane.
 */
class SettingsContent(
    private val colors: RaiPalette,
    private val section: MutableState<Any?>,
    private val onNavigateBack: () -> Unit,
    private val nav: SettingsSections,
    private val confirmSignOut: MutableState<Any?>,
    private val viewModel: SettingsViewModel?,
    private val subscription: SubscriptionViewModel?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : (Any?, Composer, Int) -> Unit {
    /**
     * The scope must be a ColumnScope or the cast throws; the caller's changed flags are not
     * passed on, and the body is always called with 1.
     */
    override fun invoke(scope: Any?, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = { with(scope as ColumnScope) { Content() } }
        @Suppress("UNCHECKED_CAST")
        (body as (Composer, Int) -> Unit)(composer, 1)
    }

    @Composable
    private fun ColumnScope.Content() {
        // Rebuilt from colors on each composition.
        val p = AppPalette(colors)
        // The section must hold an AuthResult or null; with a null view model the next line
        // returns and nothing is drawn, not even the pane list.
        val pane = section.value as AuthResult?
        val vm = viewModel ?: return
        if (pane == null) {
            Text("Settings", Modifier.padding(bottom = 8.dp), color = p.text, style = TextStyles.headline1)
            // The weight gives the scrolling list the leftover height, so Close stays below it.
            Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
                // Choosing a pane only sets section; the recomposition that follows takes the pane
                // branch.
                for ((entry, label) in PANES) Entry(label, p.text) { section.value = entry }
                Entry("Notifications", p.text, nav.notifications)
                Entry("Help", p.text, nav.help)
                // Only raises the shared flag; this class draws no confirmation for it.
                Entry("Sign out", p.danger) { confirmSignOut.value = true }
            }
            // Returns so the pane branch below is not drawn as well.
            Entry("Close", p.text2, onNavigateBack)
            return
        }
        // The title comes from PANES, so MEMORY shows "← Memory"; a pane missing from PANES would
        // show the arrow alone.
        Entry("\u2190 " + (PANES.firstOrNull { it.first == pane }?.second ?: ""), p.text) { section.value = null }
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
            when (pane) {
                AuthResult.GENERAL -> GeneralScreen(vm)
                AuthResult.MODELS -> app.settings2.ModelPicker.content(vm, nav)
                AuthResult.LOCAL_MODELS -> r2.t_2.LocalModelsSection(vm, nav, currentComposer, 0)
                AuthResult.MEMORY -> MemoryScreen()
                AuthResult.ACCOUNT -> AccountScreen(vm, nav)
                // With no subscription view model the billing pane is left empty.
                AuthResult.BILLING -> subscription?.let {
                    @Suppress("UNCHECKED_CAST")
                    (SectionRenderer(vm, it, nav, 0, 0) as (Composer, Int) -> Any?)(currentComposer, 0)
                }
                AuthResult.PROFILES -> ProfilesScreen(vm, nav)
                AuthResult.DATA_CONTROLS -> DataPrivacyScreen(vm, nav)
                AuthResult.USAGE -> UsageScreen(vm, nav)
                AuthResult.TEMPLATES -> templatesScreen(vm, nav)
                @Suppress("UNCHECKED_CAST")
                AuthResult.SECURITY -> SecuritySettingsScreen.Pane(hiltViewModel(), hiltViewModel(), confirmSignOut as MutableState<Boolean>)
                AuthResult.CONNECTIONS -> GmailPane(vm)
                AuthResult.DEVICE_TOOLS -> DeviceToolsPane(vm, p)
                else -> {}
            }
        }
    }

    /**
     * The Gmail section (GmailSectionContent): its state read as the settings open (connectGmail), Google's sign-in
     * result handed to ViewModelActionHandler's kind 0, and the disconnect question.
     */
    @Composable
    private fun GmailPane(vm: SettingsViewModel) {
        // Tied to this composition; the disconnect coroutine is launched on it.
        val scope = rememberCoroutineScope()
        // The sign-in result goes to ViewModelActionHandler's kind 0, which starts
        // HandleSignInResult.
        val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            ViewModelActionHandler(vm, 0).invoke(result)
        }
        // Seeded with the current value so the first frame has state before the collector below
        // runs.
        val uiState = remember { mutableStateOf(vm.settingsState.value) }
        // Keyed on the view model, so the Gmail state is read once per view model, not on each
        // recomposition.
        LaunchedEffect(vm) { vm.connectGmail() }
        LaunchedEffect(vm) { vm.settingsState.collect { uiState.value = it } }
        val disconnect = remember { mutableStateOf(false) }
        GmailSectionContent(launcher, vm, colors, uiState, disconnect)
        // Confirming closes the dialog and then launches the disconnect; dismissing only closes
        // it.
        if (disconnect.value) ConfirmDialog("Disconnect Gmail?", "The emails synced to this device are removed.", "Disconnect",
            { disconnect.value = false; scope.launch { vm.DisconnectGmailCoroutine() } }, { disconnect.value = false }, danger = true)
    }

    /**
     * The assistant's device tools and the follow-up questions, a switch each (ComposeToggleContent's kinds); the
     * contacts and messages switches read a Boolean of their own.
     */
    @Composable
    private fun DeviceToolsPane(vm: SettingsViewModel, p: AppPalette) {
        val uiState = remember { mutableStateOf(vm.settingsState.value) }
        // Contacts and messages keep their own states, which the collector below updates together
        // with uiState.
        val contacts = remember { mutableStateOf(uiState.value.isContactsToolEnabled) }
        val messages = remember { mutableStateOf(uiState.value.isMessagesToolEnabled) }
        LaunchedEffect(vm) {
            vm.settingsState.collect { uiState.value = it; contacts.value = it.isContactsToolEnabled; messages.value = it.isMessagesToolEnabled }
        }
        // The numbers are ComposeToggleContent's kinds, not positions: messages (7) is listed
        // before follow-up questions (6).
        val rows = listOf("System info" to 1, "Battery" to 2, "Storage" to 3, "Network" to 4, "Contacts" to 5, "Messages" to 7,
            "Suggest follow-up questions" to 6)
        // Kind 5 gets the contacts state, kind 7 the messages state, and every other kind the
        // whole settings state.
        for ((label, kind) in rows) Row(verticalAlignment = Alignment.CenterVertically) {
            Text(label, Modifier.weight(1f).padding(vertical = 12.dp), color = p.text, style = TextStyles.body1)
            @Suppress("UNCHECKED_CAST")
            (ComposeToggleContent(vm, if (kind == 5) contacts else if (kind == 7) messages else uiState, kind) as (Composer, Int) -> Any?)(currentComposer, 0)
        }
    }

    /**
     * The whole row width is clickable, with 12 dp of vertical padding as the touch area.
     */
    @Composable
    private fun Entry(label: String, color: androidx.compose.ui.graphics.Color, onClick: () -> Unit) {
        Text(label, Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 12.dp), color = color,
            style = TextStyles.body1)
    }

    /**
     * Serves both the pane list's labels and the back row's title lookup; a pane absent here can't
     * be opened from the list.
     */
    companion object {
        /** The panes this sheet draws, in AuthResult's order, with their titles. */
        val PANES = listOf(
            AuthResult.GENERAL to "General",
            AuthResult.MODELS to "Models",
            AuthResult.LOCAL_MODELS to "On-device models",
            AuthResult.MEMORY to "Memory",
            AuthResult.TEMPLATES to "Templates",
            AuthResult.PROFILES to "Profiles",
            AuthResult.DATA_CONTROLS to "Data controls",
            AuthResult.BILLING to "Subscription",
            AuthResult.SECURITY to "Security",
            AuthResult.USAGE to "Usage",
            AuthResult.ACCOUNT to "Account",
            AuthResult.CONNECTIONS to "Gmail",
            AuthResult.DEVICE_TOOLS to "Device tools",
        )
    }
}
