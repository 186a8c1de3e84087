/*
 * Implements one Function1 whose behavior is picked by an integer selector, so a single class
 * serves many unrelated UI callbacks: filling a grouped lazy list, handling a permission result,
 * finishing a profile save, registering navigation routes, sharing a chat, loading an attached
 * file, opening or deleting a conversation, replacing a generated image and renaming a library
 * item. Each constructor only stores four untyped slots plus the selector, and invoke casts those
 * slots to whatever its branch expects. A caller must therefore store values that match the
 * selector it passes, or a cast can fail when the callback runs.
 */
package app.settings2

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavGraphBuilder
import app.chat.ui.IconBuilderLambda
import app.chat2.IndexState
import app.chat4.AttachmentLoader
import app.chat4.ChatShareCoroutine
import app.chat4.ChatUiState
import app.chat4.ChatViewModel2
import app.chat4.DelegatingAction
import app.chat4.ReplaceGeneratedImage
import app.chat4.ResumeTask
import app.chat5.ChatViewModel
import app.chat5.ConversationDeleter
import app.library.FolderMove
import app.library.LibraryViewModel
import app.navigation.ComposableRoute
import app.navigation.MainNavContent
import app.notifications.ui.ChatLambdaHandler
import app.notifications.ui.EmptyStateItem
import app.notifications.ui.ItemContent
import app.notifications.ui.ItemContentProvider
import app.notifications.ui.ItemTypeProvider
import app.notifications.ui.ReportListItemContent
import app.settings.ComposeBlock
import app.settings.SettingsViewModel
import app.text.HashUtils
import app.theme.RaiPalette
import app.util.AttachmentUtils
import app.util.LibraryItem
import app.work.ListUtils
import com.ixrovio.rai.MainActivity
import com.ixrovio.rai.data.models.Attachment
import com.ixrovio.rai.data.models.MessageEntity
import java.text.SimpleDateFormat
import java.util.SortedMap
import kotlinx.coroutines.CoroutineScope

/**
 * Selector values 0 through 8 have their own branches; every other value falls through to the
 * rename branch, so a new behavior needs its own explicit case placed before else.
 */
class UiLambda : Function1<Any?, Any?> {

    /**
     * Fixed at construction and read only by invoke, where it decides how the four Any? slots
     * below are interpreted.
     */
    val selector: Int
    /**
     * Holds a different thing per selector: the list state in 0, a MutableState holding a Boolean
     * in 1, the ProfilesViewModel in 2 and a State in 3. The same holds for callback, palette and
     * dateFormat, whose names fit only some branches; dateFormat is a SimpleDateFormat in 0 but a
     * String, Context, MainActivity, LibraryItem or MutableState elsewhere.
     */
    val state: Any?
    val callback: Any?
    val palette: Any?
    val dateFormat: Any?

    constructor(state: MutableState<*>?, callback: Any?, palette: Any?, context: Context?, selector: Int) {
        this.selector = selector
        this.state = state
        this.callback = callback
        this.palette = palette
        this.dateFormat = context
    }

    /**
     * Stores the same five fields as the other constructors; only the parameter order and declared
     * types differ, so the argument position a caller uses decides which slot, and so which cast
     * in invoke, a value reaches.
     */
    constructor(callback: Any?, palette: Any?, state: MutableState<*>?, dateFormat: Any?, selector: Int) {
        this.selector = selector
        this.callback = callback
        this.palette = palette
        this.state = state
        this.dateFormat = dateFormat
    }

    /**
     * Same assignments again, with dateFormat placed before state in the parameter list.
     */
    constructor(callback: Any?, palette: Any?, dateFormat: Any?, state: MutableState<*>?, selector: Int) {
        this.selector = selector
        this.callback = callback
        this.palette = palette
        this.dateFormat = dateFormat
        this.state = state
    }

    /**
     * Takes state as plain Any?, which branches 2 and 3 need because they store a view model or a
     * read-only State that the MutableState-typed constructors cannot accept.
     */
    constructor(callback: Any?, state: Any?, palette: Any?, dateFormat: Any?, selector: Int) {
        this.selector = selector
        this.callback = callback
        this.state = state
        this.palette = palette
        this.dateFormat = dateFormat
    }

    /**
     * p1's type also depends on the branch: a LazyListScope, Boolean, NavGraphBuilder, Int?,
     * String or String?. Every branch returns Unit.
     */
    override fun invoke(p1: Any?): Any? {
        when (selector) {
            0 -> {
                val scope = p1 as LazyListScope
                // The empty check reads the list held in state, which is separate from the grouped
                // map iterated below.
                val isEmpty = ((state as MutableState<*>).value as List<*>).isEmpty()
                val itemPalette = palette as RaiPalette
                if (isEmpty) {
                    scope.item(
                        content = Z.a_2(-764192254, EmptyStateItem(itemPalette, 1), true)
                    )
                }
                // SortedMap iterates in ascending key order, so groups appear sorted by label; for
                // example, entries {"B": [z], "A": [x, y]} render header A, two rows, header B,
                // then one row.
                val itemsMap = callback as SortedMap<String, List<Any>>
                for ((label, items) in itemsMap) {
                    // Each header gets a key built by HashUtils.join from "s:" and its label;
                    // because map keys are unique, no two headers get the same input.
                    val headerKey = HashUtils.join("s:", label)
                    scope.item(
                        key = headerKey,
                        content = Z.a_2(
                            566563266,
                            ItemContent(label, itemPalette, 1),
                            true
                        )
                    )
                    // One lazy block per group with count rows; the key provider, the type
                    // provider and the row content all index into the same items list, so they
                    // must stay in step with it.
                    val count = items.size
                    scope.items(
                        count,
                        ItemContentProvider(24, IconBuilderLambda(29), items),
                        ItemTypeProvider(items, 5),
                        Z.a_2(
                            -632812321,
                            ReportListItemContent(items, itemPalette, dateFormat as SimpleDateFormat, 2),
                            true
                        )
                    )
                }
                return Unit
            }
            1 -> {
                val granted = p1 as Boolean
                val onResult = callback as Function1<Boolean, Any?>
                // Three outcomes: a denial reports false at once, and a grant with the state flag
                // already true reports true. Otherwise onResult is not called here, and the String
                // in dateFormat goes to a on palette.
                if (!granted) {
                    onResult.invoke(false)
                } else if ((state as MutableState<*>).value as Boolean) {
                    onResult.invoke(true)
                } else {
                    val launchInput = dateFormat as String
                    (palette as f.i_2).a(launchInput)
                }
                return Unit
            }
            2 -> {
                val success = p1 as Boolean
                if (!success) {
                    // A failed save only shows a toast; the profile is not switched and the
                    // dateFormat callback is not called.
                    showToast(callback as Context, "Could not save the profile.")
                } else {
                    // On success the saved entry in palette is made active through switchProfile,
                    // with ScreenLambdas(0) passed as its callback. Only after that is the
                    // caller's callback invoked with true.
                    val zero = ScreenLambdas(0)
                    (state as ProfilesViewModel).switchProfile(palette as ProfileEntry, zero as (Boolean) -> Unit)
                    (dateFormat as Function1<Boolean, Any?>).invoke(true)
                }
                return Unit
            }
            3 -> {
                // Registers the app's destinations on the graph builder. The same wrapper classes
                // are reused with different numeric arguments per route, so each number is bound
                // to its route string here.
                val builder = p1 as NavGraphBuilder
                val authState = state as State<*>
                val nav = callback as app.state.C_2

                val authComposable = ComposeBlock(1, authState, nav)
                // The auth and subscription routes both use ComposeBlock; auth is the only one
                // given the observed authState.
                T5.e_2.u(builder, "auth", null, Z.a_2(-423597543, authComposable, true), 126)
                T5.e_2.u(
                    builder,
                    "conversations",
                    null,
                    Z.a_2(2096992578, ComposableRoute(nav, 12), true),
                    126
                )
                val settingsViewModel = palette as SettingsViewModel
                T5.e_2.u(
                    builder,
                    "chat",
                    null,
                    Z.a_2(1754108769, MainNavContent(nav, settingsViewModel, 1), true),
                    126
                )

                // Routes that declare arguments build them as lists from T5.e_2.J and pass 124 as
                // the last argument; every route registered with null arguments passes 126.
                val focusArgs = ListUtils.listOf(
                    T5.e_2.J("focus", ScreenLambdas(12))
                )
                // Only focus is declared in the argument list; conversationId appears in the path
                // pattern alone.
                T5.e_2.u(
                    builder,
                    "chat/{conversationId}?focus={focus}",
                    focusArgs,
                    Z.a_2(1411224960, MainNavContent(nav, settingsViewModel, 2), true),
                    124
                )

                val verifyArgs = ListUtils.listOf(
                    T5.e_2.J("verifySessionId", ScreenLambdas(13))
                )
                T5.e_2.u(
                    builder,
                    "settings?verifySessionId={verifySessionId}",
                    verifyArgs,
                    Z.a_2(1068341151, ComposableRoute(nav, 13), true),
                    124
                )
                T5.e_2.u(
                    builder,
                    "help",
                    null,
                    Z.a_2(725457342, ComposableRoute(nav, 14), true),
                    126
                )
                T5.e_2.u(
                    builder,
                    "ondevice",
                    null,
                    Z.a_2(382573533, ComposableRoute(nav, 15), true),
                    126
                )
                T5.e_2.u(
                    builder,
                    "security",
                    null,
                    Z.a_2(39689724, ComposableRoute(nav, 0), true),
                    126
                )

                val setupArgs = ListUtils.listOf(
                    T5.e_2.J("pane", ScreenLambdas(14))
                )
                T5.e_2.u(
                    builder,
                    "notifications/setup?pane={pane}",
                    setupArgs,
                    Z.a_2(-303194085, ComposableRoute(nav, 1), true),
                    124
                )

                val notificationsArgs = ListUtils.listOf(
                    T5.e_2.J("speak", ScreenLambdas(15))
                )
                T5.e_2.u(
                    builder,
                    "notifications?speak={speak}",
                    notificationsArgs,
                    Z.a_2(-646077894, ComposableRoute(nav, 2), true),
                    124
                )
                T5.e_2.u(
                    builder,
                    "library",
                    null,
                    Z.a_2(-1283818324, ComposableRoute(nav, 3), true),
                    126
                )
                T5.e_2.u(
                    builder,
                    "instructions",
                    null,
                    Z.a_2(-1626702133, ComposableRoute(nav, 4), true),
                    126
                )
                T5.e_2.u(
                    builder,
                    "templates",
                    null,
                    Z.a_2(-1969585942, ComposableRoute(nav, 5), true),
                    126
                )
                T5.e_2.u(
                    builder,
                    "memory",
                    null,
                    Z.a_2(1982497545, ComposableRoute(nav, 6), true),
                    126
                )
                T5.e_2.u(
                    builder,
                    "projects",
                    null,
                    Z.a_2(1639613736, ComposableRoute(nav, 7), true),
                    126
                )
                // This route has a path placeholder but is registered with null arguments and 126,
                // unlike project_edit, which declares projectId in its list.
                T5.e_2.u(
                    builder,
                    "projects/{projectId}",
                    null,
                    Z.a_2(1296729927, ComposableRoute(nav, 8), true),
                    126
                )

                val projectEditArgs = ListUtils.listOf(
                    T5.e_2.J("projectId", ScreenLambdas(16))
                )
                T5.e_2.u(
                    builder,
                    "project_edit?projectId={projectId}",
                    projectEditArgs,
                    Z.a_2(953846118, ComposableRoute(nav, 9), true),
                    124
                )

                // projectchat uses MainNavContent variant 0 and shares settingsViewModel with the
                // two chat routes.
                val projectChatComposable = MainNavContent(nav, settingsViewModel, 0)
                T5.e_2.u(
                    builder,
                    "projectchat/{projectId}",
                    null,
                    Z.a_2(610962309, projectChatComposable, true),
                    126
                )

                T5.e_2.u(
                    builder,
                    "shared_links",
                    null,
                    Z.a_2(268078500, ComposableRoute(nav, 10), true),
                    126
                )
                T5.e_2.u(
                    builder,
                    "scheduled",
                    null,
                    Z.a_2(-74805309, ComposableRoute(nav, 11), true),
                    126
                )

                // subscription is the only route that reads dateFormat, cast here to MainActivity.
                val subscriptionComposable = ComposeBlock(2, dateFormat as MainActivity, nav)
                T5.e_2.u(
                    builder,
                    "subscription",
                    null,
                    Z.a_2(971685485, subscriptionComposable, true),
                    126
                )
                return Unit
            }
            4 -> {
                // count may be null and is passed to ChatShareCoroutine unchanged.
                val count = p1 as Int?
                val initialValue = true
                // The busy flag is set to true before the share work is handed over.
                // ChatLambdaHandler holds both the dateFormat state and this busy state, and it is
                // what ChatShareCoroutine receives as the function taking a link.
                val busyState = state as MutableState<Any?>
                busyState.value = initialValue
                val onFinished = ChatLambdaHandler(dateFormat as MutableState<*>, busyState, 13)
                val viewModel = callback as ChatViewModel2
                val conversationId = palette as String
                U5.C_2.x(
                    viewModel.viewModelScope,
                    null,
                    null,
                    { ChatShareCoroutine(viewModel, conversationId, count, { link -> onFinished(link) }) },
                    3
                )
                return Unit
            }
            5 -> {
                val permissionGranted = p1 as Boolean
                // Nothing happens when permission is denied or no Uri is stored. Otherwise the
                // single Uri is wrapped in a list and given to AttachmentLoader, together with the
                // palette attachment list and the Context in dateFormat. This call passes U5.M_2.c
                // and 2, where the other branches pass null and 3.
                if (permissionGranted) {
                    val fileUri = (state as MutableState<*>).value as Uri?
                    if (fileUri != null) {
                        val initialUris = ListUtils.listOf(fileUri)
                        if (initialUris.isEmpty()) {
                            Unit
                        } else {
                            U5.C_2.x(
                                callback as CoroutineScope,
                                U5.M_2.c,
                                null,
                                { AttachmentLoader(initialUris, palette as SnapshotStateList<Attachment>, dateFormat as Context) },
                                2
                            )
                            Unit
                        }
                    }
                }
                return Unit
            }
            6 -> {
                // Hands ResumeTask for palette to U5.C_2.x on the callback scope. Only then does
                // it record the chosen conversation id in state and reset the dateFormat state to
                // null.
                val conversationId = p1 as String
                U5.C_2.x(
                    callback as CoroutineScope,
                    null,
                    null,
                    ResumeTask(palette as O.m_2),
                    3
                )
                (state as MutableState<Any?>).value = conversationId
                (dateFormat as MutableState<Any?>).value = null
                return Unit
            }
            7 -> {
                val conversationId = p1 as String
                // Compares against the id in the current ChatUiState; only the open conversation
                // has its streaming and thread state torn down before deletion.
                val isCurrent = conversationId == ((state as MutableState<*>).value as ChatUiState).conversationId
                val mainViewModel = palette as ChatViewModel
                if (isCurrent) {
                    // The deleted conversation is the open one: stop its work and clear it first
                    val chatHelper = callback as ChatViewModel2
                    // The buffer is dropped before the jobs are touched. streamJob is nulled after
                    // b(null), while for the thread it is threadId that gets cleared.
                    chatHelper.streamBuffer = null
                    chatHelper.streamJob?.b(null)
                    chatHelper.streamJob = null
                    chatHelper.threadJob?.b(null)
                    chatHelper.threadId = null

                    val stateFlow = chatHelper.uiState
                    // Retries until compareAndSet succeeds, so a write to uiState between reading
                    // current and storing newState is not overwritten. The copy turns streaming
                    // and thinking off and clears the stream message, the active thread and the
                    // error.
                    while (true) {
                        val current = stateFlow.value as ChatUiState
                        val newState = current.copy(
                            isStreaming = false,
                            streamingMessage = null,
                            activeThreadId = null,
                            isThinking = false,
                            error = null
                        )
                        if (stateFlow.compareAndSet(current, newState)) {
                            break
                        }
                    }

                    // Removes the conversationId key from saved state so the deleted id is no
                    // longer held there.
                    chatHelper.savedState.remove<Any>("conversationId")

                    // For the open conversation, the deleter gets a DelegatingAction over
                    // dateFormat. For any other conversation it gets ResultCallback(14) instead,
                    // and no local state is reset.
                    U5.C_2.x(
                        mainViewModel.viewModelScope,
                        null,
                        null,
                        { ConversationDeleter(mainViewModel, conversationId, { DelegatingAction(dateFormat as K5.a_2, 0).invoke() }).run() },
                        3
                    )
                } else {
                    U5.C_2.x(
                        mainViewModel.viewModelScope,
                        null,
                        null,
                        { ConversationDeleter(mainViewModel, conversationId, ResultCallback(14)).run() },
                        3
                    )
                }
                return Unit
            }
            8 -> {
                val imageUrl = p1 as String?
                (state as MutableState<Any?>).value = null
                if (imageUrl != null) {
                    // The replacement is keyed by the message id, with the old URL from dateFormat
                    // and the new one from p1.
                    val messageId = (palette as MessageEntity).id
                    val streamHandler = callback as ChatViewModel2
                    val oldUrl = dateFormat as String
                    U5.C_2.x(
                        streamHandler.viewModelScope,
                        null,
                        null,
                        { ReplaceGeneratedImage(streamHandler, messageId, oldUrl, imageUrl).run() },
                        3
                    )
                }
                return Unit
            }
            else -> {
                val newName = p1 as String
                // A blank name only shows a toast and leaves state untouched, so whatever state
                // controls stays set; any other name clears state at the end.
                if (newName.isBlank()) {
                    Toast.makeText(callback as Context, "The name can’t be empty", Toast.LENGTH_SHORT).show()
                } else {
                    val viewModel = palette as LibraryViewModel
                    val item = dateFormat as LibraryItem
                    // Surrounding whitespace is dropped, for example "  Notes " becomes "Notes".
                    val trimmedName = newName.trim()
                    if (trimmedName.length == 0) {
                        viewModel.messageState.value = "The name cannot be empty"
                    } else {
                        // The item's stored name is looked up in the folder index by item.key,
                        // falling back to origName when there is no index or no entry. The second
                        // part of splitExtension on that name goes to FolderMove along with the
                        // trimmed new name.
                        val indexState = viewModel.folders.value as IndexState
                        val items = indexState.index
                        val fileName: String?
                        if (items != null) {
                            val key = item.key
                            fileName = (items.names[key] as String?) ?: item.origName
                        } else {
                            fileName = item.origName
                        }
                        val ext = AttachmentUtils.splitExtension(fileName).second as String?
                        viewModel.runAction("Renamed", FolderMove(viewModel, item, trimmedName, ext))
                    }
                    (state as MutableState<Any?>).value = null
                }
                return Unit
            }
        }
    }
}
