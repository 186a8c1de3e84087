/*
 * Draws the chat screen's selector bar and, while the template flag is set, a template sheet over
 * it, all driven by state holders passed in at construction. invoke reads these MutableState
 * values during composition, so Compose redraws when any of them changes. The callback objects
 * handed to the children are built inside remember, so the same instances are reused until their
 * keys change. User actions leave through those objects and the onSend and onDismiss functions,
 * not through return values.
 */
package app.chat4

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.download.ChatAction
import app.cloudkey.CloudKeyViewModel
import com.ixrovio.rai.data.models.ChatModel
import kotlinx.coroutines.CoroutineScope
import app.work.g

internal class ChatScreenContent(
    val isReadOnly: Boolean?,
    val scope: CoroutineScope,
    val navigator: O.m_2,
    val draftText: MutableState<*>,
    val api: CloudKeyViewModel,
    val viewModel: ChatViewModel2,
    val onSend: Function0<Unit>,
    val callbacks: HomeViewModel,
    val onDismiss: Function0<Unit>,
    val showModelPicker: MutableState<Boolean>,
    val devices: MutableState<List<ChatAction>>,
    val selectedDeviceId: MutableState<String?>,
    val selectedModel: MutableState<ChatModel>,
    val uiState: MutableState<*>,
    val showTemplates: MutableState<Boolean>,
    val isBusy: MutableState<Boolean>,
    val scrollState: MutableState<Boolean>
) {
    @Composable
    @Suppress("UNCHECKED_CAST")
    operator fun invoke() {
        Box(Modifier) {
            // Label for the selected device or model.
            val label = if (showModelPicker.value) {
                // When no device in the list matches selectedDeviceId, including when the id is
                // null, the fixed "On this device" label is used.
                devices.value.firstOrNull { it.id == selectedDeviceId.value }?.label ?: "On this device"
            } else {
                selectedModel.value.label
            }
            val state = getChatState(uiState)
            // The temporary switch's hint shows only while the chat has no conversation yet.
            val canSend = state.conversationId == null
            // The keys make a new callback only when the scope or navigator instance changes. The
            // FlagSetter below has no key, so it is created once and reused for as long as this
            // composable stays in the tree.
            val openNavigator = remember(scope, navigator) { CloseDrawer(scope, navigator, 1) }
            val openTemplates = remember { FlagSetter(1, showTemplates) }
            val onInput = remember(draftText, api, viewModel) { ToggleCallback(api, viewModel, draftText, 0) }

            // A null isReadOnly passes false here, the same as true. The two unchecked casts need
            // FlagSetter and ToggleCallback to be functions of these shapes, or they fail at run
            // time.
            ModelSelectorBar(
                label,
                showModelPicker.value,
                state.temporary,
                canSend,
                isReadOnly == false,
                openNavigator,
                openTemplates as () -> Unit,
                onInput as (Boolean) -> Unit,
                onSend,
                Modifier.g(0.32f, 0.3f),
            )
            // Template library.
            if (showTemplates.value) {
                // These values are read only inside this branch, so isBusy and scrollState changes
                // cause recomposition only while the sheet is shown.
                val current = selectedModel.value
                val open = showModelPicker.value
                val busy = isBusy.value
                val deviceList = devices.value
                val deviceId = selectedDeviceId.value
                // Both actions wrap the same callbacks object and differ only by index. They are
                // rebuilt only when callbacks changes.
                val onPicked = remember(callbacks) { ControllerAction(callbacks, 0) }
                val onRemoved = remember(callbacks) { ControllerAction(callbacks, 1) }
                val onToggle = remember { FlagSetter(2, scrollState) }
                val onClose = remember { FlagSetter(3, showTemplates) }
                AppSheet(
                    current,
                    open,
                    busy,
                    deviceList,
                    deviceId,
                    onPicked,
                    onRemoved,
                    onToggle,
                    onDismiss,
                    onDismiss,
                    onClose,
                )
            }
        }
    }
}
