/*
 * Builds the unlock modal body inside a column: an optional hint, a biometric entry, the
 * passphrase field, one or two toggles, an error line and an action card. The two flags choose the
 * biometric entry. A prompt without configuration shows a full option card and an "or" line above
 * the field, and both flags show a compact link below it. Edits to the field and toggles go back
 * into the passed MutableStates through StateSetter. The Cancel and recovery-key buttons dispatch
 * actions on the view model.
 */
package app.cloudkey

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.auth2.StateSetter
import app.theme.AppPalette
import app.theme.TextStyles
import app.chat.ui.Icons

@Composable
fun ColumnScope.E2EModalContent(
    isBiometricConfigured: Boolean,
    hasBiometricPrompt: Boolean,
    showKeys: CloudKeyViewModel,
    userProfile: CloudKeyUiState,
    onLogout: () -> Unit,
    onBiometricSetup: AppPalette,
    afterSave: () -> Unit,
    saveKey: Boolean,
    isBiometricAuthenticated: Boolean,
    passphrase: MutableState<String>,
    saveKeyToDevice: MutableState<Boolean>,
    keepSignedIn: MutableState<Boolean>
) {
    // With neither flag set the hint is empty and the divider is skipped. When both flags are set,
    // isBiometricConfigured takes precedence.
    val body = if (isBiometricConfigured) "Your passphrase, or your recovery key." else if (hasBiometricPrompt) "Use your ${showKeys.describeUnlockMethod()}, or your passphrase." else ""
    if (body.length > 0) {
        SectionDivider(AnnotatedString(body))
    }
    if (hasBiometricPrompt && !isBiometricConfigured) {
        val label = "Unlock with your " + showKeys.describeCredentialMethod()
        val connected = !userProfile.busy
        // onLogout goes to this card and to the clickable modifier of the link below, so both
        // biometric entries share one handler.
        OptionCard(label, connected, false, onLogout, Modifier.fillMaxWidth(1.0f), Icons.maximize.value)
        Text(
            "or",
            modifier = Modifier.fillMaxWidth(1.0f).padding(top = 14.dp, bottom = 12.dp),
            color = onBiometricSetup.text3,
            textAlign = TextAlign.Center,
            style = TextStyles.label2
        )
    }
    val passphraseValue = passphrase.value
    // afterSave is given to the field here and again to the Unlock card at the end.
    LabeledField("Passphrase", passphraseValue, StateSetter(24, passphrase), false, 7, afterSave)
    if (hasBiometricPrompt && isBiometricConfigured) {
        val padding = Modifier.padding(bottom = 14.dp)
        val pill = ClickableWithRipple(1, onLogout, padding, false)
        Row(
            modifier = pill,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(Icons.maximize.value, null, Modifier.size(15.dp), onBiometricSetup.mint)
            val biometricText = "Use your ${showKeys.describeCredentialMethod()} instead"
            Text(biometricText, color = onBiometricSetup.mint, style = TextStyles.body3)
        }
    }
    val keyValue = saveKeyToDevice.value
    ToggleRow(keyValue, StateSetter(25, saveKeyToDevice), "Save my key on this device. Next time, unlock with one tap. Only here, and only after you confirm with Unlock.")
    // The second toggle appears only when saveKey is true. Otherwise keepSignedIn is neither read
    // nor shown.
    if (saveKey) {
        val signInValue = keepSignedIn.value
        ToggleRow(signInValue, StateSetter(26, keepSignedIn), "Unlock with your ${showKeys.describeUnlockMethod()} next time.")
    }
    ErrorText(userProfile)
    val busy = userProfile.busy
    val secondary = Pair("Cancel", DispatchAction(showKeys, 12))
    val tertiary = Pair("Use recovery key", DispatchAction(showKeys, 13))
    // The card gets the busy flag, isBiometricAuthenticated and afterSave, plus the Cancel and
    // recovery-key label and action pairs built above.
    InfoCard("Unlock", busy, isBiometricAuthenticated, afterSave, secondary, tertiary)
}
