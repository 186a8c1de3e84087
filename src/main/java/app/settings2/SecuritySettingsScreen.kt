/*
 * Draws the security pane as one column of titled sections: signed-in sessions, the authenticator
 * second factor, passkeys and the chat lock, with ChatLockContent drawn after the column. Pane and
 * AuthenticatorRows each collect SecurityViewModel's uiState, so each redraws on every new state.
 * Most actions run through runAction, and their buttons are disabled while state.busy is set. Two
 * LaunchedEffect blocks restart whenever the notice or the error changes. ChatLockRows reads
 * CloudKeyViewModel's flows and keeps each toggle's value in a remembered MutableState, which it
 * hands to TabContentLambda together with a row index.
 */
package app.settings2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.chat2.Locked
import app.chat2.SingletonA
import app.cloudkey.ChatLockContent
import app.cloudkey.CloudKeyViewModel
import app.ui.components.ActionButton
import app.ui.compose.SubscriptionComposables
import kotlinx.coroutines.CoroutineScope
import r2.t_2
import kotlinx.coroutines.launch
import security.DisableTotpCoroutine
import security.EnableTotpCoroutine
import security.RemovePasskeyCoroutine
import security.SecurityViewModel
import security.AddPasskeyCoroutine
import security.logoutAllAction
import security.revokeSessionAction

/**
 * The security pane of the settings screen (route "security"). The recovered source calls it
 * (TabContentLambda, the toast collectors) but does not hold its body; this is its plainest form,
 * drawn from the pieces the first commit gives: the signed-in devices with revoke and sign out
 * everywhere, the authenticator second factor (StateResetAction starts the setup, the QR code of
 * its otpauth URI (t_2.QrCode), EnableTotpCoroutine / DisableTotpCoroutine), passkeys (AddPasskeyCoroutine,
 * RemovePasskeyCoroutine), and the chat-history lock (TabContentLambda's rows and the lock
 * dialogs of ChatLockContent). Notices and errors show as toasts (MessageToastCollector,
 * LabelToastCollector).
 */
object SecuritySettingsScreen {
    /** How long the app may stay in the background before the chats lock: minutes and label. */
    @JvmField
    val idleLockOptions: List<Pair<Int, String>> =
        listOf(0 to "Immediately", 1 to "After 1 minute", 5 to "After 5 minutes", 15 to "After 15 minutes", 60 to "After 1 hour")

    /**
     * SwitchRow keeps no state of its own: checked comes from the caller on every composition and
     * is passed straight to the shared toggle.
     */
    @JvmStatic
    @Composable
    fun SwitchRow(checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
        SubscriptionComposables.ToggleSwitch(checked, onCheckedChange)
    }

    /** The pane; [confirmSignOut] is the settings screen's "Sign out of this device?" question. */
    @Composable
    fun Pane(viewModel: SecurityViewModel, keys: CloudKeyViewModel, confirmSignOut: MutableState<Boolean>) {
        // The context is read here during composition because the click lambdas and the collectors
        // run outside it, where LocalContext cannot be read.
        val context = LocalContext.current
        // The State holder is kept as well as its value so that the collectors get the holder
        // itself rather than this composition's snapshot.
        val stateFlow = viewModel.uiState.collectAsState()
        val state = stateFlow.value
        // Keyed on the view model, so settings load once per view model and not on every
        // recomposition.
        LaunchedEffect(viewModel) { viewModel.loadSecuritySettings() }
        // Keyed on state.notice: the collector is cancelled and restarted each time the notice
        // changes. If the same notice arrives twice in a row, it does not restart. The cast passes
        // the collector object as the effect's suspend block.
        @Suppress("UNCHECKED_CAST")
        LaunchedEffect(state.notice, block = MessageToastCollector(stateFlow, context, viewModel, null) as suspend CoroutineScope.() -> Unit)
        // Same pattern for state.error, with its own collector, so a notice and an error restart
        // independently.
        @Suppress("UNCHECKED_CAST")
        LaunchedEffect(state.error, block = LabelToastCollector(stateFlow, context, viewModel, null) as suspend CoroutineScope.() -> Unit)
        Column(Modifier.fillMaxWidth()) {
            SettingsSection("Signed-in devices", null) {
                for (session in state.sessions) {
                    // Both ids must match and the session's id must be non-null, so a session
                    // without a deviceId never counts as this device, even when thisDeviceId is
                    // null too.
                    val current = session.deviceId != null && session.deviceId == state.thisDeviceId
                    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            // For example, a session named "Acme X1" on this device reads "Acme X1
                            // (this device)", and an unnamed one reads "Unknown device".
                            Text((session.deviceName ?: "Unknown device") + if (current) " (this device)" else "", style = primaryTextStyle())
                            HintText("Active " + formatRelativeTime(session.lastActive))
                        }
                        ActionButton("Sign out", {
                            // Signing out the current device does not revoke it here; it raises
                            // the settings screen's confirmation. Other sessions are revoked at
                            // once.
                            if (current) confirmSignOut.value = true
                            else viewModel.runAction(viewModel.revokeSessionAction(session.id))
                        }, enabled = !state.busy)
                    }
                }
                Spacer(Modifier.height(8.dp))
                // Marked destructive and, like the per-session buttons, disabled while busy.
                ActionButton("Sign out everywhere", { viewModel.runAction(viewModel.logoutAllAction()) }, enabled = !state.busy, destructive = true)
            }
            SettingsSection("Authenticator app", null) { AuthenticatorRows(viewModel) }
            SettingsSection("Passkeys", null) {
                for (passkey in state.passkeys) {
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        Text(passkey.id, Modifier.weight(1f), style = primaryTextStyle())
                        // Each row's lambda captures its own passkey.id, so removal targets the
                        // row that was tapped.
                        ActionButton("Remove", { viewModel.runAction { RemovePasskeyCoroutine(viewModel, passkey.id)() } })
                    }
                }
                // This button does not go through runAction. It launches in viewModelScope with
                // the context captured above and runs AddPasskeyCoroutine with that coroutine as
                // its scope.
                ActionButton("Add a passkey", { viewModel.viewModelScope.launch { AddPasskeyCoroutine(viewModel, context)(this) } }, enabled = !state.busy)
            }
            // The divider is off because this is the last section.
            SettingsSection("Chat lock", null, showDivider = false) { ChatLockRows(keys) }
        }
        // Drawn after the column, not inside any section, so it adds no row to the pane's layout.
        ChatLockContent(keys)
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun AuthenticatorRows(viewModel: SecurityViewModel) {
        // Collected again here, so this part recomposes on its own state reads.
        val state = viewModel.uiState.collectAsState().value
        // Emptied when the authenticator is turned on or off, so the code used for one is not left in the other's field.
        val code = remember(state.totp.enabled) { mutableStateOf("") }
        val codes = state.recoveryCodes
        val setupUri = state.setupUri
        // Branch order matters. Recovery codes come first, so when they are present they are shown
        // even though totp.enabled is already true, until Done is tapped. enabled is checked
        // before setupUri, so a setup URI still in the state is not shown once the authenticator
        // is on.
        when {
            codes != null -> {
                HintText("Keep these recovery codes somewhere safe. Each one signs you in once if you lose your phone.")
                codes.forEach { Text(it, style = primaryTextStyle()) }
                // remember(viewModel) keeps one lambda instance across recompositions. Done passes
                // kind 1, and Set up passes kind 0.
                ActionButton("Done", remember(viewModel) { StateResetAction(viewModel, 1) as () -> Unit })
            }
            state.totp.enabled -> {
                HintText("On. Signing in asks for a code from your authenticator app.")
                // This field uses the Ascii keyboard, whereas the setup field below uses Number.
                SingleLineInput(code.value, { code.value = it }, "Code to turn it off", keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Ascii))
                ActionButton("Turn off", { viewModel.runAction { DisableTotpCoroutine(viewModel, code.value)() } }, enabled = !state.busy)
            }
            setupUri != null -> {
                HintText("Scan this code with your authenticator app, or enter the key by hand, then type the code it shows.")
                // QrCode is called directly with currentComposer and changed 0 at a fixed size of
                // 180. QrCodeRestart redraws it with these same arguments.
                t_2.QrCode(setupUri, Modifier.padding(vertical = 8.dp), 180f, currentComposer, 0)
                // The secret is shown as text for entering by hand; when it is absent, the line is
                // empty.
                Text(state.setupSecret ?: "", style = primaryTextStyle())
                SingleLineInput(code.value, { code.value = it }, "6-digit code", keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
                // code.value is read when the button is clicked, not when the lambda is built, so
                // the latest typed digits are sent.
                ActionButton("Turn on", { viewModel.runAction { EnableTotpCoroutine(viewModel, code.value)() } }, enabled = !state.busy, filled = true)
            }
            else -> {
                HintText("Off. Add a code from an authenticator app to every sign-in.")
                ActionButton("Set up", remember(viewModel) { StateResetAction(viewModel, 0) as () -> Unit }, enabled = !state.busy)
            }
        }
    }

    @Composable
    private fun ColumnScope.ChatLockRows(keys: CloudKeyViewModel) {
        // SingletonA means no lock has been set up yet and Locked means locked; any other state
        // counts as unlocked on this device.
        val encryption = keys.encryptionState.collectAsState().value
        when (encryption) {
            is SingletonA -> {
                HintText("Your chat history is not locked yet. Lock it with a passphrase only you know.")
                ActionButton("Set up chat lock", { keys.openKeyDialog() }, filled = true)
            }
            is Locked -> {
                HintText("Your chats are locked.")
                ActionButton("Unlock chats", { keys.openKeyDialog() }, filled = true)
            }
            else -> {
                HintText("Your chats are unlocked on this device.")
            }
        }
        // The toggles appear only once a lock exists; with SingletonA, only the setup button
        // shows.
        if (encryption !is SingletonA) {
            val biometricOn = keys.biometricEnabled.collectAsState().value
            // This value is reassigned from the flow on every composition, so it follows
            // biometricEnabled. The other four are read only at first composition and afterwards
            // change only through their rows.
            val biometric = remember { mutableStateOf<Any>(biometricOn) }.apply { value = biometricOn }
            val stayUnlocked = remember { mutableStateOf<Any>(keys.cloud.keyVault.isStayUnlocked()) }
            val idleLock = remember { mutableStateOf<Any>(keys.autoLockMinutes()) }
            Text("Unlock with your " + keys.primaryUnlockMethod(), style = primaryTextStyle())
            // The index (0 to 4) selects which setting the row edits. The lambda is invoked with
            // this ColumnScope as its receiver.
            TabContentLambda(keys, biometric, 0)(this)
            Text("Keep chats unlocked on this device", style = primaryTextStyle())
            TabContentLambda(keys, stayUnlocked, 1)(this)
            Text("Lock when the app is in the background", style = primaryTextStyle())
            TabContentLambda(keys, idleLock, 2)(this)
            val autoUnlock = remember { mutableStateOf<Any>(keys.cloud.keyVault.isAutoUnlock()) }
            val skipConfirm = remember { mutableStateOf<Any>(keys.shouldSkipLockConfirm()) }
            Text("Unlock with the saved key when the app opens", style = primaryTextStyle())
            TabContentLambda(keys, autoUnlock, 3)(this)
            Text("Lock chats without asking", style = primaryTextStyle())
            TabContentLambda(keys, skipConfirm, 4)(this)
        }
    }
}
