/*
 * Draws one of a dozen small UI fragments, chosen by arity each time invoke runs: a count header,
 * a padded section, a background box, a name field, project file chips, weekday chips, a schedule
 * status summary, a sign-out button, document rows, an option list, attachment images, follow-up
 * questions, or a titled scrolling column. invoke casts p2 to the composer type and p3 to an Int
 * flags value, then casts captured and extra to whatever types the chosen branch needs, so the
 * constructor arguments must match the arity. Click and change handlers are read back with
 * composer.N() and compared with a sentinel; a new handler is built and passed to g0 only when
 * that sentinel comes back or a keyed input has changed. Every W call is paired with a later
 * q(false) and every a0 with a q(true), on all paths including early returns.
 */
package app.notifications.ui

import androidx.compose.foundation.layout.LayoutWeightElement
import app.chat2.FollowUpSet
import app.chat4.AttachmentComposables
import app.chat4.AttachmentDataUrlSetter
import app.chat4.ChatComponents
import app.chat4.ChatInputHandler
import app.chat4.ChatViewModel2
import app.documents.TextDocument
import app.options.OptionLists
import app.project.IndexAction
import app.project.ProjectEditorUiState
import app.project.ProjectFileComposables
import app.project.ProjectViewModel
import app.schedule.ui.ScheduleComponents
import app.schedule.ui.ScheduleHelper
import app.schedule.ui.ScheduledTaskDraft
import security.SecurityUiState
import app.settings2.StateSetter
import app.theme.RaiPalette
import app.theme.TextStyles
import app.ui.util.UiHelpers
import app.util2.ComposeHelpers
import com.ixrovio.rai.data.models.Attachment
import com.ixrovio.rai.data.models.ProjectFile
import com.ixrovio.rai.data.models.ScheduledTaskView

/**
 * Composable lambda bodies sharing one class; [arity] selects which body runs,
 * [captured] and [extra] are the values the body closes over.
 */
class ChatReply(val arity: Int, val captured: Any?, val extra: Any?) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * Takes the palette first but stores it in extra, so branches that cast extra to RaiPalette
     * (0, 2, 3, 6, 8) can be built with this overload while arity and captured keep their usual
     * roles.
     */
    constructor(palette: RaiPalette, captured: Any?, arity: Int) : this(arity, captured, palette)

    /**
     * Only p2 and p3 are read: p2 becomes the composer and p3 the flags Int. The cast of captured
     * and extra happens inside each branch, so a wrong pairing of arity and arguments fails with
     * ClassCastException only when that branch runs.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // Starting value for the modifier chains built in several branches below; the last branch
        // reads the same value again into its own local.
        val modifier = d0.l.h
        // Sentinel checked by identity (===) against what composer.N() returns; a match means no
        // handler has been stored yet for that slot.
        val empty = R.l.a
        when (arity) {
            0 -> {
                val composer = p2 as R.p_2
                val changed = (p3 as Number).toInt()
                // Same guard in most branches: when the 0x11 bits of changed are exactly 16 and
                // E() returns true, the body is skipped and only R() runs. Any other bit pattern,
                // or E() returning false, draws the content.
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.R()
                } else {
                    val state = captured as ListHeaderState
                    val quantityString: String
                    // A positive count picks the plural resource with the count as its only format
                    // argument; for count 3 the call is getQuantityString(id, 3, 3). Zero or a
                    // negative count uses the single fixed string instead.
                    if (state.count > 0) {
                        // Each side of the if opens its own W group with a different key; the
                        // single q(false) after the if closes whichever one was opened.
                        composer.W(-474246846)
                        val count = state.count
                        val formatArgs = arrayOf<Any>(count)
                        quantityString = UiHelpers.resources(composer).getQuantityString(2131689473, count, *formatArgs)
                    } else {
                        composer.W(-474244040)
                        quantityString = M5.a_2.P(2131755398, composer)
                    }
                    composer.q(false)
                    // Copies the body style with one size value changed; the trailing mask tells
                    // the copy which arguments to apply.
                    val style = L0.J_2.b(TextStyles.body, 0L, 0L, null, null, null, 0L, null, U0.b_2.B(21), null, null,
                            16646143)
                    val color = (extra as RaiPalette).textSecondary
                    // Fills the full width, then two padding calls: 16 horizontally and a 36 top
                    // inset with 16 on the far side.
                    val fill = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
                    val horizontal = 16f
                    O.Y_2.b(quantityString,
                            androidx.compose.foundation.layout.a_2.m(androidx.compose.foundation.layout.a_2.k(fill,
                            horizontal, 0.0f, 2), 0.0f, 36f, 0.0f, horizontal, 5), color, 0L, null, 0L, W0.g_2(3), 0L,
                            0, false, 0, 0, null, style, composer, 48, 0, 65016)
                }
            }
            // Unlike most branches, this one has no skip guard and always builds its content.
            1 -> {
                val composer = p2 as R.p_2
                val padded = androidx.compose.foundation.layout.a_2.m(d0.l.h, 0.0f, 10f, 0.0f, 0.0f, 13)
                // The measure policy, key hash, local map and materialized modifier are all read
                // before a0, because the writes after a0 or j0 use these values.
                val measurePolicy = C.u_2.a(C.j_2.c, d0.b_2.t, composer, 0)
                val compositeKeyHash = composer.P
                val localMap = composer.m()
                val materialized = d0.a_2.c(composer, padded)
                val factory = C0.j_2.b
                composer.a0()
                // O selects between l(factory) and j0; the same choice is repeated in every branch
                // that builds a container.
                if (composer.O) {
                    composer.l(factory)
                } else {
                    composer.j0()
                }
                R.d_2.W(C0.j_2.f, composer, measurePolicy)
                R.d_2.W(C0.j_2.e, composer, localMap)
                val setKeyHash = C0.j_2.g
                // The key hash is written when O is set or when the value from N() differs from
                // the current compositeKeyHash.
                if (composer.O || composer.N() != compositeKeyHash) {
                    q4.a_2.l(compositeKeyHash, composer, compositeKeyHash, setKeyHash)
                }
                R.d_2.W(C0.j_2.d, composer, materialized)
                SectionComposables.Section(
                        Z.b_2.c(-1032882658, SectionContent(0, captured, extra as R.X_2<*>), composer), composer, 6)
                // Closes the container opened by a0; it must come after the section so the section
                // stays inside it.
                composer.q(true)
            }
            2 -> {
                val composer = p2 as R.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.R()
                } else {
                    // Paints the palette's background color behind the box, so this arity needs
                    // the palette in extra.
                    val background = androidx.compose.foundation.a_2.b(modifier, (extra as RaiPalette).background,
                            k0.q_2.a)
                    val measurePolicy = C.p_2.e(d0.b_2.h, false)
                    val compositeKeyHash = composer.P
                    val localMap = composer.m()
                    val materialized = d0.a_2.c(composer, background)
                    val factory = C0.j_2.b
                    composer.a0()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.j0()
                    }
                    R.d_2.W(C0.j_2.f, composer, measurePolicy)
                    R.d_2.W(C0.j_2.e, composer, localMap)
                    val setKeyHash = C0.j_2.g
                    if (composer.O || composer.N() != compositeKeyHash) {
                        q4.a_2.l(compositeKeyHash, composer, compositeKeyHash, setKeyHash)
                    }
                    R.d_2.W(C0.j_2.d, composer, materialized)
                    (captured as Z.a_2).invoke(composer, 0)
                    composer.q(true)
                }
            }
            3 -> {
                val composer = p2 as R.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.R()
                } else {
                    val labelStyle = TextStyles.label
                    val palette = extra as RaiPalette
                    O.Y_2.b("Name", null, palette.text, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, labelStyle,
                            composer, 6, 1572864, 65530)
                    UiHelpers.VerticalSpace(6, composer, 6)
                    // captured is the state that holds the name; its value must be a String, or
                    // the cast fails.
                    val nameState = captured as R.X_2<*>
                    val value = nameState.value as String
                    val fill = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
                    val inputStyle = TextStyles.body
                    val radius = 10f
                    val horizontal = 13f
                    val vertical = 11f
                    // Padding is 13 on the left and right and 11 on the top and bottom, inside a
                    // 10-radius field that fills the width.
                    val contentPadding = C.h0_2(horizontal, vertical, horizontal, vertical)
                    composer.W(1520504404)
                    // Nothing is keyed here; the setter is built only once, when N() returns the
                    // sentinel, and is reused on every later pass.
                    var onValueChange = composer.N()
                    if (onValueChange === empty) {
                        onValueChange = StateValueSetter(4, nameState)
                        composer.g0(onValueChange)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val function = onValueChange as (String) -> Unit
                    composer.q(false)
                    // Passes the placeholder text, the surface color and the padding; the large
                    // Int arguments are flag values for this call.
                    UiHelpers.TextInput(value, function, fill, "e.g. Q4 launch, Thesis, Home renovation", inputStyle,
                            false, 0, radius, palette.surface, contentPadding, null, null, false, composer, 817917360,
                            0, 15456)
                }
            }
            4 -> {
                val composer = p2 as R.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.R()
                } else {
                    val chipStyle = ProjectFileComposables.chipTextStyle
                    // uiState.value is read again for each file, so the busy flag comes from the
                    // value at that point in the loop, not from a copy taken before it.
                    val uiState = captured as R.X_2<*>
                    (uiState.value as ProjectEditorUiState).files.forEachIndexed { index, item ->
                        val file = item as ProjectFile
                        val enabled = !(uiState.value as ProjectEditorUiState).busy
                        composer.W(-1747370453)
                        val viewModel = extra as ProjectViewModel
                        // Uses `or` rather than `||`, so h(viewModel) and d(index) are both called
                        // on every pass and the calls into the composer keep the same order; a
                        // change in either one rebuilds the remove action.
                        val invalid = composer.h(viewModel) or composer.d(index)
                        var onRemove = composer.N()
                        if (invalid || onRemove === empty) {
                            // The action holds the view model and the file's index, so removing a
                            // file gives a new index to later chips and rebuilds their actions.
                            onRemove = IndexAction(viewModel, index, 0)
                            composer.g0(onRemove)
                        }
                        val action = onRemove as K5.a_2
                        composer.q(false)
                        ProjectFileComposables.ProjectFileChip(file, enabled, action, composer, 0)
                    }
                }
            }
            5 -> {
                val composer = p2 as R.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.R()
                } else {
                    // Chips follow ScheduleHelper.dayOrder, not the numeric order of the days;
                    // each entry is an index into dayLabels and a bit position in daysMask.
                    for (day in ScheduleHelper.dayOrder) {
                        val dayIndex = (day as Number).toInt()
                        val label = ScheduleHelper.dayLabels[dayIndex] as String
                        // A day is selected when its bit is set: for daysMask 5 (binary 101),
                        // dayIndex 2 gives 4 and 5 = 4, so it is selected, while dayIndex 1 gives
                        // 2 and 5 = 0, so it is not.
                        val selected = ((1 shl dayIndex) and (captured as ScheduledTaskDraft).daysMask) != 0
                        composer.W(-860160057)
                        @Suppress("UNCHECKED_CAST")
                        val onToggle = extra as (Int) -> Unit
                        // The callback is keyed on both the toggle function and the day index;
                        // with `or`, both composer calls run for every chip.
                        val invalid = composer.f(onToggle) or composer.d(dayIndex)
                        var onClick = composer.N()
                        if (invalid || onClick === empty) {
                            onClick = IndexCallback(dayIndex, 2, onToggle)
                            composer.g0(onClick)
                        }
                        val action = onClick as K5.a_2
                        composer.q(false)
                        ScheduleComponents.DayChip(label, selected, action, composer, 0)
                    }
                }
            }
            6 -> {
                val composer = p2 as R.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.R()
                } else {
                    val view = captured as ScheduledTaskView
                    val name = view.name
                    val style = L0.J_2.b(TextStyles.subtitle1, 0L, 0L, Q0.u_2.p, null, null, 0L, null, 0L, null, null,
                            16777211)
                    val palette = extra as RaiPalette
                    O.Y_2.b(name, null, palette.heading, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, style, composer,
                            0, 0, 65530)
                    composer.W(-1771374804)
                    // The W and q(false) pair runs whether or not the task is paused; only the
                    // "Paused" caption inside it depends on enabled.
                    if (!view.enabled) {
                        ComposeHelpers.caption("Paused", null, null, composer, 6, 6)
                    }
                    composer.q(false)
                    // Each known status opens its own keyed group, draws one caption, closes the
                    // group and returns from invoke, so the fallback below runs only for other
                    // values.
                    when (view.lastStatus) {
                        "skipped" -> {
                            composer.W(-1771367435)
                            ComposeHelpers.caption("Last run skipped", null, k0.v_2(palette.textSecondary), composer,
                                    6, 2)
                            composer.q(false)
                            // Returning here is safe only because q(false) has already closed the
                            // group opened just above.
                            return
                        }
                        "error" -> {
                            composer.W(-1771369739)
                            ComposeHelpers.caption("Last run failed", null, k0.v_2(palette.error), composer, 6, 2)
                            composer.q(false)
                            return
                        }
                        "ok" -> {
                            composer.W(-1771371855)
                            val okColor = ScheduleComponents.okColor
                            // Uses a fixed color from ScheduleComponents instead of the palette,
                            // with a different flags argument than the other captions.
                            ComposeHelpers.caption("Last run ok", null, k0.v_2(okColor), composer, 390, 2)
                            composer.q(false)
                            return
                        }
                    }
                    // Reached for any lastStatus other than the three strings above, including
                    // null; shows "Not run yet".
                    composer.W(-1771365311)
                    ComposeHelpers.caption("Not run yet", null, null, composer, 6, 6)
                    composer.q(false)
                }
            }
            7 -> {
                val composer = p2 as R.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.R()
                } else {
                    // The button is enabled while the security state's loading flag is false;
                    // captured must hold a SecurityUiState.
                    val enabled = !((captured as R.X_2<*>).value as SecurityUiState).loading
                    composer.W(1755763412)
                    var onClick = composer.N()
                    // The StateSetter is built from extra only the first time; no input is keyed,
                    // so later passes reuse it.
                    if (onClick === empty) {
                        onClick = StateSetter(6, extra as R.X_2<*>)
                        composer.g0(onClick)
                    }
                    val action = onClick as K5.a_2
                    composer.q(false)
                    UiHelpers.ActionButton("Sign out everywhere", action, null, false, false, enabled, null, 0,
                            composer, 54, 220)
                }
            }
            8 -> {
                val composer = p2 as R.p_2
                val changed = (p3 as Number).toInt()
                // The guard is inverted here: the rows are drawn first and the branch returns, and
                // R() at the end runs only when the skip condition holds.
                if ((changed and 0x11) != 16 || !composer.E()) {
                    val documents = captured as b0.p_2<*>
                    documents.forEachIndexed { index, item ->
                        val document = item as TextDocument
                        val corner = 8f
                        // Each row is clipped and bordered with the same 8 radius, with a 1-wide
                        // border in the palette border color and padding of 8 and 4 around the
                        // content.
                        val clipped = T5.e_2.s(modifier, H.e_2.a(corner))
                        val palette = extra as RaiPalette
                        val background = androidx.compose.foundation.a_2.b(clipped, palette.surface, k0.q_2.a)
                        val shape = H.e_2.a(corner)
                        val padded = androidx.compose.foundation.layout.a_2.j(
                                s1.l.j(background, 1f, palette.border, shape), corner, 4f)
                        val centerVertically = d0.b_2.r
                        // Places children in a row with 6 spacing, centered vertically.
                        val measurePolicy = C.l0_2.b(C.j_2.g(6f), centerVertically, composer, 54)
                        val compositeKeyHash = composer.P
                        val localMap = composer.m()
                        val materialized = d0.a_2.c(composer, padded)
                        val factory = C0.j_2.b
                        composer.a0()
                        if (composer.O) {
                            composer.l(factory)
                        } else {
                            composer.j0()
                        }
                        R.d_2.W(C0.j_2.f, composer, measurePolicy)
                        R.d_2.W(C0.j_2.e, composer, localMap)
                        val setKeyHash = C0.j_2.g
                        if (composer.O || composer.N() != compositeKeyHash) {
                            q4.a_2.l(compositeKeyHash, composer, compositeKeyHash, setKeyHash)
                        }
                        R.d_2.W(C0.j_2.d, composer, materialized)
                        val label = "\uD83D\uDCC4 " + document.name
                        val smallStyle = TextStyles.label
                        if (!(1.0f > 0.0)) {
                            throw IllegalArgumentException("invalid weight 1.0; must be greater than zero")
                        }
                        // The name label gets weight 1.0, so it takes the width left over after
                        // the size text and the remove mark.
                        O.Y_2.b(label, LayoutWeightElement(1.0f, false), palette.text, 0L, null, 0L, null, 0L, 2,
                                false, 1, 0, null, smallStyle, composer, 0, 1575984, 55288)
                        val length = document.text.length
                        // At 1000 or more characters, the value passed is Math.round(length /
                        // 1000.0) with the "k chars" suffix: 1499 gives 1, 1500 gives 2. Below
                        // 1000, the exact length is passed with " chars", so 999 stays 999.
                        O.Y_2.b(if (length >= 1000) androidx.fragment.app.v_2.m(Math.round(length / 1000.0),
                                "k chars") else ai.onnxruntime.a_2.d(length, " chars"), null, palette.textSecondary,
                                0L, null, 0L, null, 0L, 0, false, 0, 0, null, smallStyle, composer, 0, 1572864, 65530)
                        composer.W(-1495765653)
                        // Keyed on the documents list and the row index, so a change in either one
                        // rebuilds the remove action for that row.
                        val invalid = composer.f(documents) or composer.d(index)
                        var onRemove = composer.N()
                        if (invalid || onRemove === empty) {
                            // The action holds the list and the index; removing a row gives new
                            // indexes to later rows, and their actions are rebuilt on the next
                            // pass.
                            onRemove = IndexAction(documents, index, 2)
                            composer.g0(onRemove)
                        }
                        val action = onRemove as K5.a_2
                        composer.q(false)
                        O.Y_2.b("\u2715", UiHelpers.clickableModifier(1, action, composer, modifier, false),
                                palette.textSecondary, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, smallStyle,
                                composer, 6, 1572864, 65528)
                        // Closes this row's container before the next document starts its own a0.
                        composer.q(true)
                    }
                    return
                }
                composer.R()
            }
            9 -> {
                val composer = p2 as R.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.R()
                } else {
                    val scrolled = app.work.B_2.t(modifier, app.work.B_2.o(composer))
                    val measurePolicy = C.u_2.a(C.j_2.c, d0.b_2.t, composer, 0)
                    val compositeKeyHash = composer.P
                    val localMap = composer.m()
                    val materialized = d0.a_2.c(composer, scrolled)
                    val factory = C0.j_2.b
                    composer.a0()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.j0()
                    }
                    R.d_2.W(C0.j_2.f, composer, measurePolicy)
                    R.d_2.W(C0.j_2.e, composer, localMap)
                    val setKeyHash = C0.j_2.g
                    if (composer.O || composer.N() != compositeKeyHash) {
                        q4.a_2.l(compositeKeyHash, composer, compositeKeyHash, setKeyHash)
                    }
                    R.d_2.W(C0.j_2.d, composer, materialized)
                    // This outer W stays open through the whole loop and is closed by the q(false)
                    // after it; the q(true) after that closes the scrolling column.
                    composer.W(-1207770774)
                    @Suppress("UNCHECKED_CAST")
                    for (option in OptionLists.choices as List<x5.j_2<*, *>>) {
                        // Each option pair holds the numeric value in h and the label in i; a pair
                        // with other types fails at these casts.
                        val value = (option.h as Number).toInt()
                        val label = option.i as String
                        composer.W(591074720)
                        val selection = captured as R.b0_2
                        // The handler is keyed on the selection holder and the option value, but
                        // not on extra.
                        val invalid = composer.f(selection) or composer.d(value)
                        var onClick = composer.N()
                        if (invalid || onClick === empty) {
                            onClick = OptionSelectAction(value, selection, extra as R.X_2<*>)
                            composer.g0(onClick)
                        }
                        val action = onClick as K5.a_2
                        composer.q(false)
                        // The row is marked selected when its value equals selection.f(), so at
                        // most the one matching value is highlighted.
                        UiHelpers.OptionRow(label, action, null, null, 0.0f, false, value == selection.f(), false,
                                null, 0.0f, 0.0f, 0.0f, null, composer, 0, 0, 16316)
                    }
                    composer.q(false)
                    composer.q(true)
                }
            }
            10 -> {
                val composer = p2 as R.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.R()
                } else {
                    @Suppress("UNCHECKED_CAST")
                    for (attachment in captured as ArrayList<Attachment>) {
                        val dataUrl = attachment.dataUrl
                        val size = 180f
                        val corner = 10f
                        composer.W(1389413788)
                        // Only the attachment is keyed; the state in extra is read only when the
                        // setter is first built.
                        val invalid = composer.h(attachment)
                        var onClick = composer.N()
                        if (invalid || onClick === empty) {
                            onClick = AttachmentDataUrlSetter(attachment, extra as R.X_2<*>, 1)
                            composer.g0(onClick)
                        }
                        val action = onClick as K5.a_2
                        composer.q(false)
                        AttachmentComposables.AttachmentImage(dataUrl, size, corner, action, false, composer, 432, 16)
                    }
                }
            }
            11 -> {
                val composer = p2 as R.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.R()
                } else {
                    // The questions come from captured; the click handler built below receives the
                    // chosen question as a String.
                    val questions = (captured as FollowUpSet).questions
                    composer.W(-175029671)
                    val viewModel = extra as ChatViewModel2
                    // The handler is rebuilt only when h(viewModel) reports a change or no handler
                    // has been stored yet.
                    val invalid = composer.h(viewModel)
                    var onQuestionClick = composer.N()
                    if (invalid || onQuestionClick === empty) {
                        onQuestionClick = ChatInputHandler(viewModel, 2)
                        composer.g0(onQuestionClick)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val function = onQuestionClick as (String) -> Unit
                    composer.q(false)
                    ChatComponents.FollowUpQuestions(questions, function, composer, 0)
                }
            }
            else -> {
                // Handles every arity other than 0 to 11, including negative values: a full-width
                // scrolling column with a title and then the caller's content.
                val composer = p2 as R.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.R()
                } else {
                    val base = d0.l.h
                    // Fills the width and makes the content scroll, and then C.b_2.h wraps the
                    // result as the column's modifier.
                    val content = C.b_2.h(app.work.B_2.t(androidx.compose.foundation.layout.c_2.c(base, 1.0f),
                            app.work.B_2.o(composer)))
                    val measurePolicy = C.u_2.a(C.j_2.c, d0.b_2.t, composer, 0)
                    val compositeKeyHash = composer.P
                    val localMap = composer.m()
                    val materialized = d0.a_2.c(composer, content)
                    val factory = C0.j_2.b
                    composer.a0()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.j0()
                    }
                    R.d_2.W(C0.j_2.f, composer, measurePolicy)
                    R.d_2.W(C0.j_2.e, composer, localMap)
                    val setKeyHash = C0.j_2.g
                    if (composer.O || composer.N() != compositeKeyHash) {
                        q4.a_2.l(compositeKeyHash, composer, compositeKeyHash, setKeyHash)
                    }
                    R.d_2.W(C0.j_2.d, composer, materialized)
                    val columnScope = C.x_2.a
                    // Copies the headline style with a larger size and a weight value; the mask
                    // tells the copy which arguments to apply.
                    val style = L0.J_2.b(TextStyles.headline, 0L, 0L, Q0.u_2.p, null, null, 0L, null, U0.b_2.B(27),
                            null, null, 16646139)
                    val titleColor = M5.a_2.C(composer).i
                    // Adds only bottom padding of 10, which separates the title from the content
                    // below it.
                    val padded = androidx.compose.foundation.layout.a_2.m(base, 0.0f, 0.0f, 0.0f, 10f, 7)
                    // captured must be the title String here, and extra must be the content lambda
                    // invoked below.
                    O.Y_2.b(captured as String, padded, titleColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                            style, composer, 48, 0, 65528)
                    (extra as Z.a_2).invoke(columnScope, composer, 6)
                    composer.q(true)
                }
            }
        }
    }
}
