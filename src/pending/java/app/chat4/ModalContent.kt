/*
 * Draws one of two panel bodies into a Column. Kind 0 is a voice session panel with provider
 * chips, a status line and controls, and any other kind is a recovery-key form backed by
 * CloudKeyViewModel. The class is itself a composable ColumnScope lambda, so an instance can be
 * passed wherever such content is expected. The private constructor stores its arguments as Any,
 * and each public constructor fixes kind together with the concrete types. invoke casts the
 * arguments back according to kind, so the casts match only for objects built through those
 * constructors.
 */
package app.chat4

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.cloudkey.CloudKeyUiState
import app.cloudkey.CloudKeyViewModel
import app.auth2.RecoveryActions
import app.auth2.RecoveryHint
import app.auth2.RecoveryKeyField
import app.auth2.RecoveryStatus
import app.auth2.RememberKeyCheckbox
import app.theme.RaiPalette
import app.theme.TextStyles
import com.ixrovio.rai.data.models.VoiceProvider

/** Body of the voice panel (kind 0) and of the recovery-key unlock modal (any other kind). */
class ModalContent private constructor(
  val kind: Int,
  val onBack: () -> Unit,
  val state: Any,
  val enabled: Boolean,
  val callback: Any,
  val theme: RaiPalette,
  val onPrimary: Any,
  val onSecondary: Any,
) : @Composable ColumnScope.() -> Unit {

  /**
   * Builds the recovery form (kind 1). onPrimary holds the typed key and onSecondary the remember
   * choice, both owned by the caller.
   */
  constructor(
    onBack: () -> Unit,
    state: CloudKeyUiState,
    enabled: Boolean,
    callback: CloudKeyViewModel,
    theme: RaiPalette,
    onPrimary: MutableState<String>,
    onSecondary: MutableState<Boolean>,
  ) : this(1, onBack, state, enabled, callback, theme, onPrimary, onSecondary)

  /**
   * Builds the voice panel (kind 0). callback receives a newly chosen provider, onPrimary drives
   * the mic toggle and onSecondary the trailing icon button. The parameter order differs from the
   * other constructor.
   */
  constructor(
    state: VoiceSessionState,
    callback: (VoiceProvider) -> Unit,
    theme: RaiPalette,
    onBack: () -> Unit,
    enabled: Boolean,
    onPrimary: () -> Unit,
    onSecondary: () -> Unit,
  ) : this(0, onBack, state, enabled, callback, theme, onPrimary, onSecondary)

  @Composable
  override fun invoke(scope: ColumnScope) {
    when (kind) {
      0 -> {
        val session = state as VoiceSessionState
        val onProviderSelected = callback as (VoiceProvider) -> Unit
        Row(
          Modifier.fillMaxWidth(),
          horizontalArrangement = Arrangement.spacedBy(8.dp),
          verticalAlignment = Alignment.CenterVertically
        ) {
          // Creates one chip per VoiceProvider entry. Tapping the chip of the current provider
          // does nothing, so the callback fires only on a real change.
          VoiceProvider.entries.forEach { provider ->
            SelectableChip(
              provider.label, provider == session.provider,
              { if (provider != session.provider) onProviderSelected(provider) }
            )
          }
          // Shows the provider's first voice with its first letter upper-cased, so "amber" reads
          // "Amber". An empty voice list shows "Default".
          val voice = session.provider.voices.firstOrNull()
          ProviderItem(voice?.replaceFirstChar { it.uppercase() } ?: "Default")
        }
        Spacer(modifier = Modifier.height(10.dp))
        Row(
          Modifier.fillMaxWidth(),
          horizontalArrangement = Arrangement.spacedBy(14.dp),
          verticalAlignment = Alignment.CenterVertically
        ) {
          val isListening = session.isConnected
          VoiceVisualizer(if (isListening) UiPhase.Live else UiPhase.Idle)
          val error = session.error
          Text(
            text = when {
              error != null -> error
              session.isConnecting -> "Connecting\u2026"
              isListening -> "Listening\u2026"
              else -> "Connecting\u2026"
            },
            color = if (error != null) theme.error else theme.textSecondary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = TextStyles.body3.copy(
              fontSize = 17.sp,
              letterSpacing = 0.sp,
              lineHeight = 22.sp
            )
          )
        }
        Spacer(modifier = Modifier.height(10.dp))
        Row(
          Modifier.fillMaxWidth(),
          horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.End),
          verticalAlignment = Alignment.CenterVertically
        ) {
          // In this mode onBack goes to the transcript toggle, and the mic toggle takes the
          // enabled field.
          TranscriptToggle(session.showTranscript, onBack)
          MicToggle(enabled, onPrimary as () -> Unit)
          IconButton(onSecondary as () -> Unit)
        }
      }

      else -> {
        RecoveryHint(
          buildAnnotatedString {
            append("Paste the recovery key from your ")
            withStyle(SpanStyle(color = theme.accent, fontFamily = FontFamily.Monospace)) {
              append("rai-recovery-key.txt")
            }
            append(" file.")
          }
        )
        // Edits are written straight into the caller's MutableState, so the caller can read the
        // key without a separate callback. The remember checkbox below works the same way.
        val recoveryKey = onPrimary as MutableState<String>
        RecoveryKeyField(
          "Recovery key",
          recoveryKey.value,
          { recoveryKey.value = it },
          false, 7,
          onBack, 2
        )
        val rememberKey = onSecondary as MutableState<Boolean>
        RememberKeyCheckbox(
          rememberKey.value,
          { rememberKey.value = it },
          "Save my key on this device. Next time, unlock with one tap. Only here, and only after you confirm with Unlock."
        )
        val cloudKey = state as CloudKeyUiState
        RecoveryStatus(cloudKey)
        val viewModel = callback as CloudKeyViewModel
        // The busy state comes from isUnlocking, and onBack is passed through as given. Cancel
        // calls cancel on the view model, and the secondary link calls usePassphrase.
        RecoveryActions(
          "Unlock", cloudKey.isUnlocking,
          enabled,
          onBack,
          Pair("Cancel", { viewModel.cancel() }),
          Pair("Type passphrase instead", { viewModel.usePassphrase() })
        )
      }
    }
  }
}
