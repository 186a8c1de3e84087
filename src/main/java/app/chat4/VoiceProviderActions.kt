/*
 * Routes one-argument callbacks to a RealtimeVoiceViewModel, with alias picking the action. Alias
 * 0 registers disposal of the voice player, 1 switches the provider, 2 toggles the microphone, and
 * any other value clears the error. The argument is cast unchecked to the type its alias expects,
 * so a mismatch throws ClassCastException. The companion calls ChatInputBar with untyped
 * callbacks, adapted to the types it takes.
 */
package app.chat4

import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.viewModelScope
import app.speech.toggleMicrophoneCoroutine
import com.ixrovio.rai.data.models.VoiceProvider
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class VoiceProviderActions(private val viewModel: RealtimeVoiceViewModel, private val alias: Int) : (Any?) -> Any? {
    override fun invoke(owner: Any?): Any? = when (alias) {
            // On dispose the player is disconnected and its reference dropped, so later mic
            // toggles find no player and do nothing.
            0 -> (owner as DisposableEffectScope).onDispose { viewModel.voicePlayer?.disconnect(); viewModel.voicePlayer = null }
            1 -> {
                val providerType = owner as VoiceProvider
                // responding is set even when the provider is unchanged.
                viewModel.responding = true
                val state = viewModel.state
                if (state.value.provider != providerType) {
                    // A running or connecting session is restarted with the new provider
                    val wasActive = state.value.isConnecting || state.value.isConnected
                    // The id is read before the update so the restart targets the session that was
                    // active at the switch.
                    val sessionId = state.value.conversationId
                    state.update { it.copy(provider = providerType) }
                    if (wasActive) {
                        // A restart runs only if a session was connecting or connected. An idle
                        // session just records the new provider.
                        viewModel.viewModelScope.launch { RestartSessionCoroutine(viewModel, sessionId).run() }
                    }
                }
                // Unit is returned explicitly because the callback's result type is Any?.
                Unit
            }
            2 -> {
                val micEnabled = owner as Boolean
                // The toggle runs in the player's own scope and is skipped when no player exists.
                viewModel.voicePlayer?.let { player -> player.scope.launch { toggleMicrophoneCoroutine(player, micEnabled) } }
                Unit
            }
            else -> viewModel.state.update { it.copy(error = null) }
        }

    companion object {
        /** The chat body's composer: ChatInputBar with the arguments in its order (the view model its own). A mode chip's
         * null (turn it off) is handed on as the active mode, which ChatInputHandler's toggle turns back to chat. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
        fun inputBar(
            text: String, onTextChange: (Any?) -> Unit, isStreaming: Boolean, canSend: Boolean, onSend: () -> Unit, onStop: () -> Unit,
            onVoice: () -> Unit, modifier: androidx.compose.ui.Modifier, onDictate: () -> Unit, hasAttachments: Boolean, attachmentsPreview: Any?,
            onAttachPhotos: () -> Unit, onTakePhoto: () -> Unit, onAttachFiles: () -> Unit, projectName: String?, canCompare: Boolean,
            onCompare: () -> Unit, showHints: Boolean, isExpanded: Boolean, onHintSelected: (Any?) -> Unit, connectorsEnabled: Boolean,
            skillsEnabled: Boolean, onConnectors: (() -> Unit)?, onSkills: (() -> Unit)?, onScanDocument: () -> Unit, onPasteClipboard: () -> Unit,
            activeMode: String?, onModeChange: (Any?) -> Unit, compareModelName: String?, onExitCompare: () -> Unit, onProjects: (() -> Unit)?,
            onSettings: () -> Unit, onPaste: (Any?) -> Unit, onStyles: () -> Unit, onTools: () -> Unit, onIntegrations: () -> Unit,
            privateMemory: Boolean, onTogglePrivateMemory: () -> Unit, onShowCapabilities: () -> Unit, viewModel: HomeViewModel?,
            composer: androidx.compose.runtime.Composer, changed: Int,
        ) {
            // The preview arrives untyped and is cast back to its Composer/Int form. When present
            // it is wrapped in a composable lambda that calls it with currentComposer and 0.
            val preview = attachmentsPreview as ((androidx.compose.runtime.Composer, Int) -> Unit)?
            val body: @androidx.compose.runtime.Composable () -> Unit = {
                ChatInputBar(
                    text, { onTextChange(it) }, isStreaming, canSend, onSend, onStop, onVoice, modifier, onDictate, hasAttachments,
                    preview?.let { p -> { p(androidx.compose.runtime.currentComposer, 0) } }, onAttachPhotos, onTakePhoto, onAttachFiles,
                    projectName, canCompare, onCompare, showHints, isExpanded, { onHintSelected(it) }, connectorsEnabled, skillsEnabled,
                    onConnectors ?: {}, onSkills ?: {}, onScanDocument, onPasteClipboard, activeMode, { onModeChange(it ?: activeMode) }, compareModelName,
                    onExitCompare, onProjects ?: {}, onSettings, { onPaste(it) }, onStyles, onTools, onIntegrations, privateMemory,
                    onTogglePrivateMemory, onShowCapabilities,
                )
            }
            (body as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, 1)
        }
    }
}
