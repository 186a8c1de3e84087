/*
 * Routes a single Function1 invoke to one of several unrelated actions chosen by kind, casting
 * receiver and argument to the types that branch expects. Branches 0–2 and 5–7 update view-model
 * state flows by copying the current state with one field changed, 3 registers a listener on a
 * compose view, 4, 10 and the else branch move focus between Compose and Android views, 8 turns a
 * key event into text input or a key command, and 9 forwards an error to a reporter. Receiver and
 * kind must agree, since a mismatched pair fails with ClassCastException at the first cast.
 */
package app.notifications.ui

import android.view.FocusFinder
import android.view.KeyCharacterMap
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.text.TextFieldKeyInput
import androidx.compose.foundation.text.selection.TextFieldPreparedSelection
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.requestInteropFocus
import androidx.compose.ui.focus.toAndroidFocusDirection
import androidx.compose.ui.graphics.toAndroidRect
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.node.requireOwner
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.text.input.CommitTextCommand
import androidx.compose.ui.viewinterop.FocusGroupPropertiesNode
import androidx.compose.ui.viewinterop.containsDescendant
import androidx.compose.ui.viewinterop.getCurrentlyFocusedRect
import androidx.compose.ui.viewinterop.getView
import app.project.ProjectViewModel
import app.schedule.ui.ScheduledEditorViewModel
import app.schedule.ui.ScheduledTaskDraft
import app.util.ErrorReporter
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.update
import triage.ChatEvent

/**
 * Bound function reference whose target member is selected by [kind].
 */
@Suppress("UNCHECKED_CAST")
class DispatchFunction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {
    /**
     * Returns Unit for the state-updating branches and a Boolean or FocusRequester for the others,
     * as the comment above each branch gives; any kind above 10 reaches the else branch.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // Function1<ChatEvent, Unit>
            0 -> {
                val event = p1 as ChatEvent
                val vm = receiver as NotificationSettingsViewModel
                // MutableStateFlow.update reruns the lambda if another writer changed the value in
                // between, so the copy always starts from the latest state.
                vm.stateFlow.update { it.copy(mode = event) }
            }
            // Function1<Int, Unit>
            1 -> {
                // Accepts any Number and converts it to Int, so a Long or Double argument is also
                // taken, with fractions truncated.
                val hours = (p1 as Number).toInt()
                val vm = receiver as NotificationSettingsViewModel
                vm.stateFlow.update { it.copy(intervalHours = hours) }
            }
            // Function1<Int, Unit>
            2 -> {
                val minutes = (p1 as Number).toInt()
                val vm = receiver as NotificationSettingsViewModel
                vm.stateFlow.update { it.copy(dailyMinutes = minutes) }
            }
            // Function1<Function0<Unit>, Unit>
            3 -> {
                val body = p1 as () -> Unit
                val outlet = (receiver as AndroidComposeView).endApplyChangesListeners
                // Skips duplicates, so passing the same lambda twice registers it once.
                if (!outlet.contains(body)) outlet.add(body)
                Unit
            }
            // Function1<FocusDirection, Boolean>
            4 -> {
                val direction = p1 as FocusDirection
                val host = receiver as AndroidComposeView
                // Enter and Exit are not searched here; the request is declined with false.
                if (direction == FocusDirection.Enter || direction == FocusDirection.Exit) {
                    false
                } else {
                    val physical: Int = direction.toAndroidFocusDirection()
                        ?: throw IllegalStateException("Invalid focus direction")
                    // With a focused rect known, the search starts from that rect; otherwise it
                    // starts from the view that currently holds Android focus.
                    val rect = host.onFetchFocusRect()?.toAndroidRect()
                    val ffinder = FocusFinder.getInstance()
                    val found = if (rect == null) ffinder.findNextFocus(
                        host,
                        host.findFocus(),
                        physical,
                    ) else ffinder.findNextFocusFromRect(host, rect, physical)
                    // True only when a next view exists and it accepted focus.
                    found != null && found.requestInteropFocus(physical, rect)
                }
            }
            // Function1<String, Unit>
            5 -> {
                val name = p1 as String
                val vm = receiver as ProjectViewModel
                vm.uiStateHolder.update {
                    // Keeps at most the first 120 characters, so a 150-character input is stored
                    // as its first 120.
                    it.copy(name = name.take(120))
                }
            }
            // Function1<String, Unit>
            6 -> {
                val instructions = p1 as String
                val vm = receiver as ProjectViewModel
                // While the state is marked unreadable, the edit is dropped and the state is left
                // unchanged.
                if (!vm.uiStateHolder.value.unreadable) {
                    vm.uiStateHolder.update {
                        it.copy(instructions = instructions)
                    }
                }
                Unit
            }
            // Function1<Function1<ScheduledTaskDraft, ScheduledTaskDraft>, Unit>
            7 -> {
                val update = p1 as Function1<ScheduledTaskDraft, ScheduledTaskDraft>
                val vm = receiver as ScheduledEditorViewModel
                // When no editor is open the state is returned unchanged, so the draft transform
                // only ever runs on an existing draft.
                vm.stateFlow.update { state ->
                    val current = state.editor ?: return@update state
                    state.copy(
                        editor = current.copy(
                            draft = update(current.draft),
                        ),
                    )
                }
            }
            // Function1<KeyEvent, Boolean>
            8 -> {
                val event = p1 as KeyEvent
                val wrapped = event.nativeKeyEvent
                val handler = receiver as TextFieldKeyInput
                // Starts as consumed; each path below that does not handle the event clears it.
                var consumed = true
                // Typed characters become a commit command; dead keys are combined
                // with the following character.
                val keyEventResult: CommitTextCommand? = run {
                    // Only key-down actions produce text; key-up yields null and falls through to
                    // the key-down command check below.
                    if (wrapped.action != android.view.KeyEvent.ACTION_DOWN) return@run null
                    val unicodeChar = wrapped.unicodeChar
                    // Control characters are left for the key mapping instead of being committed
                    // as text.
                    if (Character.isISOControl(unicodeChar)) return@run null
                    val combiner = handler.keyCombiner
                    // Int.MIN_VALUE, so only bit 31 is set; Android sets this bit in unicodeChar
                    // when the key is a combining accent.
                    val deadKeyMask = (-2147483648).toInt()
                    val deadChar: Int? = if ((unicodeChar and deadKeyMask) != 0) {
                        // Stores the accent with the flag bit cleared and commits nothing for this
                        // keystroke.
                        combiner.deadKeyCode = unicodeChar and deadKeyMask.inv()
                        null
                    } else {
                        val firstUnicodeChar = combiner.deadKeyCode
                        if (firstUnicodeChar != null) {
                            combiner.deadKeyCode = null
                            // Combines the stored accent with this character; getDeadChar returns
                            // 0 when no combination exists, and then the plain character is
                            // committed and the stored accent is dropped.
                            KeyCharacterMap.getDeadChar(
                                firstUnicodeChar, unicodeChar,
                            ).takeUnless { it == 0 } ?: unicodeChar
                        } else {
                            unicodeChar
                        }
                    }
                    if (deadChar == null) {
                        null
                    } else {
                        // toChars yields a surrogate pair for code points above the basic plane,
                        // so such characters commit as one two-char string.
                        val text = String(Character.toChars(deadChar))
                        CommitTextCommand(text, 1)
                    }
                }
                val result = keyEventResult
                val preparedSelectionState = handler.preparedSelectionState
                val editable = handler.editable
                if (result != null) {
                    // A read-only field reports the typed character as unconsumed so the event can
                    // propagate.
                    if (editable) {
                        handler.apply(listOf(result))
                        // Clears the cached horizontal caret position kept in the shared prepared
                        // selection state.
                        preparedSelectionState.cachedX = null
                    } else {
                        consumed = false
                    }
                } else if (event.type == KeyEventType.KeyDown) {
                    val command = handler.keyMapping.map(event)
                    // Commands that edit text run only when the field is editable; commands that
                    // do not edit text also run in read-only fields.
                    if (command != null && (!command.editsText || editable)) {
                        // The command may clear this ref to report it did not handle the event;
                        // its final value becomes the result.
                        val consumedRef = Ref.BooleanRef()
                        consumedRef.element = true
                        val commandAction: (TextFieldPreparedSelection) -> Unit = { preparedSelection ->
                            preparedSelection.applyKeyCommand(command, handler, consumedRef)
                        }
                        val layoutResult = handler.state.layoutResult
                        val value = handler.value
                        val preparedSelection = TextFieldPreparedSelection(
                            value,
                            handler.offsetMapping,
                            layoutResult,
                            preparedSelectionState,
                        )
                        commandAction.invoke(preparedSelection)
                        val selection = preparedSelection.selection
                        val annotatedString = preparedSelection.annotatedString
                        // onValueChange is called only when the command changed the text or the
                        // selection.
                        if (selection != value.selection || annotatedString != value.annotatedString) {
                            handler.onValueChange(
                                value.copy(annotatedString = annotatedString, selection = selection),
                            )
                        }
                        val undoManager = handler.undoManager
                        if (undoManager != null) {
                            // After any mapped key command, the next edit is forced into a new
                            // undo snapshot.
                            undoManager.forceNextSnapshot = true
                        }
                        consumed = consumedRef.element
                    } else {
                        consumed = false
                    }
                } else {
                    consumed = false
                }
                consumed
            }
            // Function1<Throwable, Unit>
            9 -> {
                // Reports the throwable and returns Unit.
                val error = p1 as Throwable
                val reporter = receiver as ErrorReporter
                reporter.report(error)
                Unit
            }
            // Function1<FocusDirection, FocusRequester>
            10 -> {
                val direction = p1 as FocusDirection
                val host = receiver as FocusGroupPropertiesNode
                val parent = host.getView()
                // If the wrapped view is focused or contains focus, nothing more is requested and
                // default focus handling continues.
                if (parent.isFocused || parent.hasFocus()) {
                    FocusRequester.Default
                } else {
                    val y = host.requireOwner()
                    val owner = y.focusOwner
                    val view = y as View
                    val physicalDirection = direction.toAndroidFocusDirection()
                    // The rectangle of the currently focused item is the search origin handed to
                    // the Android view.
                    val rect = getCurrentlyFocusedRect(owner, view, parent)
                    // Cancel reports that the move did not happen when the view refuses focus.
                    if (parent.requestInteropFocus(physicalDirection, rect)) {
                        FocusRequester.Default
                    } else {
                        FocusRequester.Cancel
                    }
                }
            }
            // Function1<FocusDirection, FocusRequester>
            else -> {
                val direction = p1 as FocusDirection
                val host = receiver as FocusGroupPropertiesNode
                val parent = host.getView()
                // When nothing inside the wrapped view has focus, default handling proceeds.
                if (!parent.hasFocus()) {
                    FocusRequester.Default
                } else {
                    val y = host.requireOwner()
                    val owner = y.focusOwner
                    val view = y as View
                    // A plain View has no children to move between, so focus returns to the owner
                    // view; if it refuses, an exception is thrown.
                    if (parent !is ViewGroup) {
                        if (view.requestFocus()) {
                            FocusRequester.Default
                        } else {
                            throw IllegalStateException("host view did not take focus")
                        }
                    } else {
                        val rect = getCurrentlyFocusedRect(owner, view, parent)
                        val systemDirection = direction.toAndroidFocusDirection()
                        // Directions without an Android mapping search downward.
                        val searchDirection = systemDirection ?: View.FOCUS_DOWN
                        val focusedChild = host.focusedChild
                        // Searches within the owner view, starting from the focused child when
                        // there is one, otherwise from the focused rectangle.
                        val found = if (focusedChild != null) {
                            FocusFinder.getInstance().findNextFocus(
                                view as ViewGroup,
                                focusedChild,
                                searchDirection,
                            )
                        } else {
                            FocusFinder.getInstance().findNextFocusFromRect(
                                view as ViewGroup,
                                rect,
                                searchDirection,
                            )
                        }
                        // A candidate inside the wrapped view takes focus there and Cancel is
                        // returned; any other result hands focus back to the owner view.
                        if (found != null && parent.containsDescendant(found)) {
                            found.requestFocus(searchDirection, rect)
                            FocusRequester.Cancel
                        } else {
                            if (view.requestFocus()) {
                                FocusRequester.Default
                            } else {
                                throw IllegalStateException("host view did not take focus")
                            }
                        }
                    }
                }
            }
        }
    }
}
