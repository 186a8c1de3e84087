package app.chat4

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.lifecycle.viewModelScope
import app.download.ChatAction
import app.theme.currentTheme
import com.ixrovio.rai.data.models.ChatModel
import app.billing.Template
import com.ixrovio.rai.data.models.VoiceProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

// The small actions ChatScreenContent3 builds for its composer and empty state, by the kind it gives them.

/**
 * Kinds 4 and 5 put the given text into [state] (the composer's text); kind 4, the composer's own edits, fences a
 * pasted run of code (PastedCode).
 */
class StateSetter(private val kind: Int, private val state: MutableState<*>) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        val text = state as MutableState<String>
        text.value = if (kind == 4) com.ixrovio.rai.data.models.PastedCode.fenceInsert(text.value, value as String)?.first ?: value else value as String
    }
}

/** Kind 2: the empty state's "Project settings" opens the chat's project through [onSelect]. */
class ActionInvoker(private val kind: Int, private val chatState: MutableState<*>, private val onSelect: (Any?) -> Unit) : () -> Unit {
    override fun invoke() {
        getChatState(chatState).projectId?.let(onSelect)
    }
}

/** A template picked from the composer's suggestions is armed for the next send; its prompt becomes the text. */
class ArmSkillAction(private val viewModel: ChatViewModel2, private val input: MutableState<*>) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(template: Any?) {
        (input as MutableState<String>).value = viewModel.armSkill(template as Template)
    }
}

/** The "/" suggestions' "/clear" entry: a fresh chat through [onNewChat] (ChatScreenKt.clearChat). */
class ClearChatAction(
    private val context: Context,
    private val onNewChat: () -> Any?,
    private val chatState: MutableState<*>,
    private val input: MutableState<*>,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() = clearChat(context, onNewChat, chatState, input as MutableState<String>)
}

/** The first commit's ActionRunner under the name ChatScreenContent3 gives it: kind 0 refreshes and shows [state]'s sheet, kind 1 loads the "/" list and shows it. */
class ChatActions3(private val viewModel: ChatViewModel2, private val state: MutableState<*>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        ActionRunner(viewModel, state, kind).invoke()
    }
}

/** The realtime voice session's turns (its events) are kept in the open chat as they end. */
class SideEffectBinding(
    private val voice: RealtimeVoiceViewModel,
    private val chat: ChatViewModel2,
    private val continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        voice.events.collect { (role, text) ->
            val id = chat.uiState.value.conversationId ?: return@collect
            chat.messageRepository.saveLocalMessage(id, role, text)
        }
    }
}

/** The realtime voice screen of the chat body: the voice controls. */
object RealtimeVoiceScreen {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun content(
        state: RealtimeVoiceUiState,
        onSetProvider: (Any?) -> Unit,
        onToggleTranscript: () -> Unit,
        onToggleMic: (Any?) -> Unit,
        onEnd: () -> Unit,
        modifier: Modifier,
        showVisualizer: Boolean,
        onToggleVisualizer: () -> Unit,
        composer: Composer,
        changed: Int,
    ) {
        val body: @Composable () -> Unit = {
            VoiceControls(state, { p: VoiceProvider -> onSetProvider(p) }, onToggleTranscript, { on: Boolean -> onToggleMic(on) }, onEnd, modifier, showVisualizer, onToggleVisualizer)
            // The session's error (the voice panel's status line, ModalContent 0), e.g. a room that can't be joined.
            state.error?.let { androidx.compose.material3.Text(it, color = app.ui.components.raiPalette().error, style = app.theme.TextStyles.body3) }
        }
        (body as (Composer, Int) -> Unit)(composer, 1)
    }
}

/** The chat body's empty state: the suggestion chips. */
object ChatMenus {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun emptyState(onSuggestion: (Any?) -> Unit, modifier: Modifier, title: String, subtitle: String?, onClick: () -> Unit, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = { SuggestionChips({ onSuggestion(it) }, modifier, title, subtitle, onClick) }
        (body as (Composer, Int) -> Unit)(composer, 1)
    }
}

/** The chat drawer: kind 0 closes it, kind 1 opens it. */
class CloseDrawer(private val scope: CoroutineScope, private val drawer: androidx.compose.material3.DrawerState, private val kind: Int) : () -> Unit {
    override fun invoke() {
        scope.launch { if (kind == 1) drawer.open() else drawer.close() }
    }
}

/** The model picker's choices on the home view model: the first commit's ChatSelectionHandler (kind 0 a cloud model, kind 1 an on-device model). */
class ControllerAction(home: HomeViewModel, kind: Int) : (Any?) -> Unit by ChatSelectionHandler(home, kind)

/** The top bar's model picker: a panel under the bar listing the cloud and on-device models (ModelPickerPanel). */
@Composable
internal fun AppSheet(
    current: ChatModel,
    usingLocal: Boolean,
    allowFree: Boolean,
    devices: List<ChatAction>,
    deviceId: String?,
    onPick: (Any?) -> Any?,
    onPickLocal: (Any?) -> Any?,
    onCompare: () -> Any?,
    onRunLocal: () -> Unit,
    onManage: () -> Unit,
    onClose: () -> Any?,
) {
    val p = currentTheme()
    val density = LocalDensity.current
    Popup(
        alignment = Alignment.TopStart,
        offset = IntOffset(with(density) { 57.dp.roundToPx() }, with(density) { 49.dp.roundToPx() }),
        onDismissRequest = { onClose() },
        properties = PopupProperties(focusable = true),
    ) {
        // The first commit's picker card (ChatScreenContent2: ModelPickerPanel through ChatScreenBody).
        ChatScreenContent2(LocalConfiguration.current.screenHeightDp.toFloat(), allowFree, devices, p.raw, { onCompare() }, onRunLocal,
            onManage, { onClose() }, current, usingLocal, { onPick(it) }, deviceId, { onPickLocal(it) }).invoke(currentComposer, 0)
    }
}

/** A drawer entry: the drawer closes and [action] runs (each kind an entry): the first commit's LaunchActionInvoker. */
class CloseDrawerThen(private val scope: CoroutineScope, private val action: () -> Any?, private val drawer: androidx.compose.material3.DrawerState, private val kind: Int) : () -> Unit {
    override fun invoke() {
        LaunchActionInvoker(scope, K5.a_2 { action() }, drawer, kind).invoke()
    }
}

/** A drawer entry that picks something: the drawer closes and [action] gets it (kind 0 a chat, by its id). */
class CloseDrawerThenSelect(private val scope: CoroutineScope, private val action: (Nothing) -> Any?, private val drawer: androidx.compose.material3.DrawerState, private val kind: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        scope.launch { drawer.close() }
        (action as (Any?) -> Any?)(if (kind == 0) (value as com.ixrovio.rai.data.models.ConversationEntity).id else value)
    }
}

/** The sidebar's changes to a chat: kind 0 renames it, 1 pins or unpins it, 2 archives or unarchives it (the first commit's ActionHandler, by the chat's id). */
class AccountAction(private val viewModel: app.chat5.ChatViewModel, private val kind: Int) : (Any?, Any?) -> Unit {
    override fun invoke(chat: Any?, value: Any?) = ActionHandler(viewModel, kind)((chat as com.ixrovio.rai.data.models.ConversationEntity).id, value)
}
