package app.chat4

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.hilt.navigation.compose.hiltViewModel
import app.chat2.Locked
import app.chat2.SingletonD
import app.chat5.ChatViewModel
import app.cloudkey.CloudKeyViewModel
import app.skills.SkillState
import com.ixrovio.rai.data.models.Attachment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The main chat screen (the "chat" destinations of MainNavContent): the state the chat body reads, the drawer with
 * the conversation list, and the body itself (ChatScreenContent4: the top bar with the model picker, the message
 * list and the composer). [host] is the chat view model; when null, the one of the current navigation entry is
 * taken from the app's Hilt graph. The navigation callbacks come in the order MainNavContent passes them.
 */
@Composable
@Suppress("UNCHECKED_CAST")
fun renderChatScreen(
    host: ChatViewModel2?,
    onSettings: () -> Any?,
    onBack: () -> Any?,
    onSelectConversation: (String) -> Unit,
    onNewChat: () -> Any?,
    onConversations: () -> Any?,
    onScheduled: () -> Any?,
    onLibrary: () -> Any?,
    onProjects: () -> Any?,
    onOnDevice: () -> Any?,
    onSelectProject: (String) -> Unit,
    onProjectEdit: () -> Any?,
    onSelectItem: (String) -> Unit,
    onNotifications: () -> Any?,
    onSubscription: () -> Any?,
    onHelp: () -> Any?,
    onSettingsAction: () -> Any?,
    onTemplates: () -> Any?,
) {
    val vm = host ?: hiltViewModel<ChatViewModel2>()
    val home = hiltViewModel<HomeViewModel>()
    val voice = hiltViewModel<RealtimeVoiceViewModel>()
    val cloudKey = hiltViewModel<CloudKeyViewModel>()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val drawer = rememberDrawerState(DrawerValue.Closed)
    val listState = rememberLazyListState()
    val chatState = vm.uiStateFlow.held()
    val cloud = cloudKey.encryptionState.held()
    val voiceState = voice.state.held()
    val unlocked = when (cloud.value) { is SingletonD -> true; is Locked -> false; else -> null }
    val attachments = remember { mutableStateListOf<Attachment>() }
    val input = remember { mutableStateOf("") }
    // A template used from the templates pane: the first commit's ResultUpdateJob arms it and puts its text in the composer.
    val sharedTemplate = app.settings2.SharedStateHolder.sharedState.collectAsState()
    LaunchedEffect(sharedTemplate.value) { ResultUpdateJob(vm, mutableStateOf(sharedTemplate.value), input, null).invoke(this, null) }
    // A question asked about a library item (its preview's Ask) is sent with the item, once.
    LaunchedEffect(Unit) { (PendingShareSender(vm, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)(this) }
    val voiceShown = remember { mutableStateOf(false) }
    val follow = remember { mutableStateOf(true) }
    val scrolledUp = remember { derivedStateOf { listState.canScrollForward } }
    val s = chatState.value
    // Loaded again once the chats are unlocked: a lock clears the memory document (its templates).
    LaunchedEffect(vm, unlocked) { ChatController(vm)(this) }
    // While the voice screen is shown, a realtime session is started for the open chat (ModelLoader).
    LaunchedEffect(voiceShown.value) { (ModelLoader(voice, voiceShown, chatState, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)(this) }
    // A notice of the chat ("Pinned", an armed template, a refused send) shows once as a toast (ToastNotifier).
    LaunchedEffect(s.notice) { (ToastNotifier(chatState, context, vm, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)(this) }
    // Once the chat history is unlocked, the chat's projects are listed again.
    LaunchedEffect(cloud.value) { (PresenceCoroutine(vm, cloud, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)(this) }
    // The list follows the conversation as messages and the streamed reply come in: to the end of the last item, so
    // a long reply's newest words stay in view.
    LaunchedEffect(s.messages.size, s.streamingMessage?.length) {
        // Once the list is laid out with items: a reopened chat's list comes a frame or more after its messages.
        if (follow.value) snapshotFlow { listState.layoutInfo.totalItemsCount }.first { it > 0 }.let {
            listState.scrollToItem(it - 1)
            listState.layoutInfo.visibleItemsInfo.lastOrNull()?.let { last -> listState.scrollBy(last.size.toFloat()) }
        }
    }
    // A chat opened at a message (the library's Open in chat) scrolls to it and highlights it a moment (MessageHighlighter).
    val highlight = remember { mutableStateOf<Long?>(null) }
    val highlighted = rememberSaveable { mutableStateOf(false) }
    LaunchedEffect(s.messages.size) { MessageHighlighter(vm, listState, highlighted, chatState, follow, highlight) }
    // Voice and Dictate ask for the microphone (PermissionRequestAction 6); granted, the voice screen or the dictation
    // sheet opens; refused, MicPermissionCallback says why (or notes that it is refused for good).
    val micRefused = remember { mutableStateOf(false) }
    val voicePermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission(), MicPermissionCallback(context, voiceShown, micRefused, 0) as (Boolean) -> Unit)
    val dictating = remember { mutableStateOf(false) }
    val dictationPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission(), MicPermissionCallback(context, dictating, micRefused, 1) as (Boolean) -> Unit)
    // Picked pictures and documents become the composer's attachments (PickedUriHandler: a list, or one document).
    val photos = rememberLauncherForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(), PickedUriHandler(scope, attachments, context, 0))
    // The camera writes to the Uri the body keeps (ChatActions2 24); UiLambda 5 attaches it once taken.
    val photoUri = remember { mutableStateOf<Uri?>(null) }
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        app.settings2.UiLambda(photoUri, scope, attachments, context, 5)(taken)
    }
    // The chat the attach menu's Share… names (ResetAction2 1) and the link the stand-in made for it; the sketch dialog's flag.
    val shareId = remember { mutableStateOf<String?>(null) }
    val shareLink = remember { mutableStateOf<app.chat2.ShareLink?>(null) }
    val sketchShown = remember { mutableStateOf(false) }
    val useTemplate = remember { mutableStateOf(false) }
    val templatePrompt = remember { mutableStateOf<String?>(null) }
    val files = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument(), PickedUriHandler(scope, attachments, context, 1))
    // The "/" suggestions list the templates saved in the memory document (the templates pane's StatusViewModel).
    val templates = hiltViewModel<app.facts.StatusViewModel>().templates.held()
    // SkillState.enabled is whether the chats are unlocked: locked, the "/" menu says to unlock them.
    val skills = remember(templates.value.templates, unlocked) { mutableStateOf(SkillState(templates.value.templates, unlocked == true)) }
    // Private Memory mode (the "+" menu, ChatActions2 26) is the stored setting the send path reads to keep turns local.
    // The second model's picker: the model menu's "Compare two models…" and the composer's "Comparing with …" open it.
    val comparePicker = remember { mutableStateOf(false) }
    val chatModel = home.chatModel.held()
    val freeAllowed = home.freeModelAllowed.held()
    val body = ChatScreenContent4(
        unlocked, scope, drawer, cloud, cloudKey, vm, onSettings, home, onOnDevice,
        home.usingLocalModel.held(), home.onDeviceModels.held(), vm.settingsRepository.selectedModelId.held<String?>(null),
        chatModel, chatState, remember { mutableStateOf(false) }, freeAllowed,
        comparePicker, voice, voiceState.value.showVisualizer, context, onNewChat, onTemplates, attachments,
        LocalFocusManager.current, voicePermission, dictationPermission, photos, camera, files, context, onLibrary,
        vm.settingsRepository, vm.settingsRepository.tokenFlow.held(false), onHelp, listState, { _: Any? -> }, false, null, null,
        s.isStreaming || s.isLoading, s.regenerateError != null, s.compareText != null, { id: Any? -> onSelectItem(id as String) },
        highlight, voiceShown, input, voiceState, scrolledUp, s.messages.size, follow,
        skills, shareId,
        remember { mutableStateOf(null) }, remember { mutableStateOf(null) }, photoUri,
        remember { mutableStateOf(false) }, useTemplate, templatePrompt,
        sketchShown,
    )
    if (comparePicker.value) app.ui.util.UiHelpers.RaiSheet({ comparePicker.value = false }, maxWidthDp = 400, scrollable = true) {
        ProviderPickerContent(vm, chatState as MutableState<Any?>, comparePicker as MutableState<Any?>, freeAllowed as MutableState<Any?>, chatModel as MutableState<Any?>)
    }
    // The "+" menu's Use a template starts the composer's "/" choice of templates, as the empty chat's chip does.
    if (useTemplate.value) LaunchedEffect(Unit) { input.value = "/"; useTemplate.value = false }
    // The "+" menu's Save as template holds the composer's prompt; named, SaveTemplateJob keeps it among the templates.
    templatePrompt.value?.let { prompt ->
        app.library.NameInputDialog("Save as template", "Template name", "", "Save", { templatePrompt.value = null }) { name ->
            scope.launch { SaveTemplateJob(vm, name, prompt)(this) }
            templatePrompt.value = null
        }
    }
    // What the dictation sheet hears goes into the composer after what is typed there, and the sheet closes.
    if (dictating.value) app.ui.util.UiHelpers.DictationSheet({ dictating.value = false },
        { heard -> input.value = listOf(input.value, heard).filter { it.isNotBlank() }.joinToString(" "); dictating.value = false }, false,
        app.speech.Stopped.instance, false, vm.conversationRepository.chatStore.tokens, null, currentComposer, 0)
    // The sketch's picture joins the attachments (ChatLambdaHandler 12: at most six pictures).
    if (sketchShown.value) attachmentDialog({ sketchShown.value = false }, { url -> app.notifications.ui.ChatLambdaHandler(12, attachments, context)(url) })
    shareId.value?.let { id ->
        val busy = remember { mutableStateOf(false) }
        app.share.showShareLinkDialog({ shareId.value = null; shareLink.value = null },
            { days -> app.settings2.UiLambda(vm, id, busy, shareLink as Any?, 4)(days) }, shareLink.value?.url, "chat")
    }
    val conversations = vm.sidebarFlow.held(emptyList())
    val list = hiltViewModel<ChatViewModel>()
    // The account menu's Sign out: the activity's settings view model, as the settings' own sign-out.
    val settings = hiltViewModel<app.settings.SettingsViewModel>(context as androidx.lifecycle.ViewModelStoreOwner)
    // The sidebar's Share (CapturedHandler 6) names the chat whose link the share dialog makes.
    val sidebarShare = remember { mutableStateOf<Any>(Unit) }
    (sidebarShare.value as? com.ixrovio.rai.data.models.ConversationEntity)?.let { LaunchedEffect(it) { shareId.value = it.id; sidebarShare.value = Unit } }
    val sidebar = ChatScreenContent6(
        scope, drawer, { onNewChat() }, onSelectConversation, { onConversations() }, voicePermission as androidx.activity.result.ActivityResultLauncher<Any?>, { onScheduled() }, cloud, cloudKey,
        context, { onLibrary() }, {}, unlocked, { onSettings() }, list, chatState, vm, list.getPlan(),
        { p -> p?.let { onSelectProject(it.projectId) } }, { onProjectEdit() }, { p -> onSelectItem(p.projectId) }, { onNotifications() },
        { onSubscription() }, { onHelp() }, { settings.signOut() }, conversations, list.conversations.held() as MutableState<Int>,
        sidebarShare, remember { mutableStateOf<Any>(false) },
    )
    ModalNavigationDrawer(drawerContent = { sidebar.Content() }, drawerState = drawer) {
        @Suppress("UNCHECKED_CAST")
        (Z.b_2.c(-1540181316, body, currentComposer) as (Composer, Int) -> Unit)(currentComposer, 0)
    }
}

/** The chat state the body reads at each use. */
internal fun getChatState(state: MutableState<*>): ChatUiState = state.value as ChatUiState

/** A flow's value as the screen state its holders write and read (kept up to date while composed, on the main thread as on a device: under Compose's test clock a store's thread would else run the recomposition and a frame, beside the main thread's layout). */
@Composable
private fun <T> kotlinx.coroutines.flow.StateFlow<T>.held(): MutableState<T> = held(value)

@Composable
private fun <T> kotlinx.coroutines.flow.Flow<T>.held(initial: T): MutableState<T> {
    val state = remember(this) { mutableStateOf(initial) }
    LaunchedEffect(this) { withContext(Dispatchers.Main.immediate) { collect { state.value = it } } }
    return state
}

/** A row of a settings-style list: [title] over [sub], checked while [check]. */
@Composable
fun showSettingsRow(title: String, onClick: () -> Unit, sub: String? = null, check: Boolean) = MenuOptionRow(onClick, title, sub, check)

/** A group's heading in a settings-style list. */
@Composable
fun showHeaderText(text: String) = app.ui.compose.UppercaseLabel(text, Modifier.padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 2.dp))

/** Shows or hides what [state] flags (ActionRunner's name for [setFlag]). */
fun setShown(state: MutableState<Boolean>, shown: Boolean) = setFlag(state, shown)

/** Sets a screen flag (a dialog or menu shown, for example) to [value]. */
fun setFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * The "/clear" command of the chat input (settings2.MessageSendAction): starts a fresh, empty chat
 * window through [onNewChat] and empties the input that held the command. The caller has already
 * checked that no edit is in progress and nothing is attached; [context] and [uiState] come with
 * its call and are not needed here.
 */
@Suppress("UNUSED_PARAMETER")
fun clearChat(context: Context, onNewChat: () -> Any?, uiState: MutableState<*>, input: MutableState<String>) {
    input.value = ""
    onNewChat()
}
