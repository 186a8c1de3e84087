/*
 * Draws one of two screens from a single Function3 object: the scheduled task editor when kind is
 * 0 and the account menu for any other kind, with each secondary constructor fixing kind and
 * filling the shared fields in the order that screen's branch reads them. invoke takes the
 * composer as its second argument and an int of change flags as its third, and never reads the
 * first. The editor branch builds a column that holds a title, explanatory text, name and prompt
 * inputs, a grid of option cells two per row, an optional schedule summary, a note, any error from
 * TaskEditorState, and the Cancel and Save buttons. The menu branch passes every action through
 * one cached IndexedWrapper built from state and lists the items, choosing the lock entry from
 * chatsUnlocked and canEncrypt.
 */
package app.schedule.ui

import C.L_2
import C.l0_2
import C.p0_2
import L0.J_2
import O.Y_2
import R.X_2
import components.Components
import icons.IndexedLambda
import icons.RaiIcons
import menu.IndexedWrapper
import shared.IndexedCallback
import shared.IndexedContent
import shared.IndexedRowContent
import app.theme.RaiPalette
import app.theme.TextStyles

/**
 * Composable content shared by two screens: [kind] 0 draws the scheduled task editor sheet,
 * any other value draws the account menu panel. The fields hold the values of whichever screen it is.
 */
class TaskEditorContent private constructor(
    @JvmField val kind: Int,
    @JvmField val onCancelOrSettings: Function0<*>,
    @JvmField val onSaveOrNotifications: Function0<*>,
    @JvmField val paletteOrUpgrade: Any?,
    @JvmField val draftOrUnlocked: Any?,
    @JvmField val onChangeOrToggleLock: Function<*>,
    @JvmField val isEditOrCanEncrypt: Boolean,
    @JvmField val optionsOrEncrypt: Any?,
    @JvmField val stateOrHelp: Any?,
    @JvmField val textOrSignOut: Any?,
    @JvmField val state: X_2
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Builds the menu variant with kind 1. The actions fill the fields in menu order, so
     * onSettings lands in onCancelOrSettings, chatsUnlocked in draftOrUnlocked and onSignOut in
     * textOrSignOut, which is where the else branch of invoke reads them. chatsUnlocked may be
     * null, and then that branch uses the canEncrypt check instead.
     */
    constructor(
        onSettings: Function0<*>,
        onNotifications: Function0<*>,
        onUpgrade: Function0<*>,
        chatsUnlocked: Boolean?,
        onToggleLock: Function0<*>,
        canEncrypt: Boolean,
        onEncrypt: Function0<*>,
        onHelp: Function0<*>,
        onSignOut: Function0<*>,
        state: X_2
    ) : this(1, onSettings, onNotifications, onUpgrade, chatsUnlocked, onToggleLock, canEncrypt, onEncrypt, onHelp, onSignOut, state)

    /**
     * Builds the editor variant with kind 0. The argument order differs from the field order:
     * onCancel and onSave go first, palette goes to paletteOrUpgrade, draft to draftOrUnlocked,
     * editorState to stateOrHelp and text to textOrSignOut. The primary constructor is private, so
     * these two constructors are the only way to pair a kind with field contents, and that pairing
     * is what keeps the casts in invoke valid.
     */
    constructor(
        isEdit: Boolean,
        palette: RaiPalette,
        draft: TaskDraft,
        onChange: Function1<*, *>,
        options: List<*>,
        editorState: TaskEditorState,
        state: X_2,
        text: String,
        onCancel: Function0<*>,
        onSave: Function0<*>
    ) : this(0, onCancel, onSave, palette, draft, onChange, isEdit, options, editorState, text, state)

    /**
     * Each branch casts the Any? fields back to the types its constructor stored. A cast would
     * throw ClassCastException only if kind and the field contents disagreed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Values read back with composer.N() are compared against this marker. A slot that still
        // holds it has no callback or wrapper yet, so one must be created.
        val empty = R.l.a
        when (kind) {
            0 -> {
                val composer = p2 as R.p_2
                val changed = (p3 as Number).toInt()
                // The body is skipped only when changed masked with 0x11 equals exactly 16 and
                // composer.E() returns true; control then goes to composer.R() at the end of the
                // branch. For example, changed = 0x10 gives 16 and may skip, while 0x11 gives 17
                // and 0x00 gives 0, and both of those always draw.
                if ((changed and 0x11) != 16 || !composer.E()) {
                    val modifier = d0.l.h
                    val columnModifier = app.work.B_2.t(androidx.compose.foundation.layout.c_2.c(modifier, 1.0f), app.work.B_2.o(composer))
                    val top = C.j_2.c
                    val start = d0.b_2.t
                    val columnPolicy = C.u_2.a(top, start, composer, 0)
                    val columnHash = composer.P
                    val columnLocals = composer.m()
                    val columnMaterialized = d0.a_2.c(composer, columnModifier)
                    val nodeFactory = C0.j_2.b
                    // Opens the outer container, which stays open until the final q(true) after
                    // the button row. The hash, locals and materialized modifier read just above
                    // are written once the node has been created or reused.
                    composer.a0()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.j0()
                    }
                    R.d_2.W(C0.j_2.f, composer, columnPolicy)
                    R.d_2.W(C0.j_2.e, composer, columnLocals)
                    val setHash = C0.j_2.g
                    // The hash is written only on first insertion or when the stored value differs
                    // from columnHash, so an unchanged hash skips the q4.a_2.l call.
                    if (composer.O || composer.N() != columnHash) {
                        q4.a_2.l(columnHash, composer, columnHash, setHash)
                    }
                    R.d_2.W(C0.j_2.d, composer, columnMaterialized)

                    // In this branch isEditOrCanEncrypt holds isEdit. It chooses this title and
                    // also chooses between Save and Create task on the primary button.
                    val title = if (isEditOrCanEncrypt) "Edit task" else "New scheduled task"
                    val titleStyle = J_2.b(TextStyles.title, 0L, 0L, null, null, null, 0L, null, U0.b_2.B(27), null, null, 16646143)
                    val palette = paletteOrUpgrade as RaiPalette
                    Y_2.b(title, null, palette.text, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 0, 0, 65530)
                    // The gap values are plain floats reused across the sheet: gapSmall 6, gapRow
                    // 10, gapMedium 12 and gapSection 14, plus gapTight 8 in the schedule section.
                    val gapSmall = 6f
                    Components.VerticalSpacer(gapSmall, composer, 6)
                    val body = ScheduleTextStyles.body
                    Y_2.b("RAI runs this on our server at the time you pick, as you, within your plan's limits. The task text is stored in plain so it can run; the result is sealed to your key.",
                        null, palette.textMuted, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, body, composer, 6, 1572864, 65530)
                    val gapSection = 14f
                    Components.VerticalSpacer(gapSection, composer, 6)
                    val label = ScheduleTextStyles.label
                    Y_2.b("Name", null, palette.text, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, label, composer, 6, 1572864,
                        65530)
                    Components.VerticalSpacer(gapSmall, composer, 6)

                    val draft = draftOrUnlocked as TaskDraft
                    val name = draft.name
                    val nameModifier = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
                    val nameStyle = J_2.b(TextStyles.field, 0L, 0L, null, null, null, 0L, null, U0.b_2.B(17), null, null,
                        16646143)
                    val nameHorizontal = 7f
                    val nameVertical = 5f
                    val namePadding = C.h0_2(nameHorizontal, nameVertical, nameHorizontal, nameVertical)
                    // The name callback is cached. A new IndexedCallback(onChange, 2) is built and
                    // stored only when composer.f(onChange) returns true or the slot still holds
                    // the empty marker; otherwise the stored instance is reused. The W call here
                    // and the q(false) below must stay paired.
                    composer.W(-1754911601)
                    val onChange = onChangeOrToggleLock as Function1<*, *>
                    val nameChanged = composer.f(onChange)
                    var nameCallback = composer.N()
                    if (nameChanged || nameCallback === empty) {
                        nameCallback = IndexedCallback(onChange, 2)
                        composer.g0(nameCallback)
                    }
                    val onNameChange = nameCallback as Function1<*, *>
                    composer.q(false)
                    Components.TextInput(name, onNameChange, nameModifier, "Morning brief", nameStyle, false, 0, gapSmall, palette.fieldBackground, namePadding, null, null, false,
                        composer, 817892736, 0, 15456)
                    val gapMedium = 12f
                    Components.VerticalSpacer(gapMedium, composer, 6)
                    Y_2.b("What should RAI do?", null, palette.text, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, label, composer,
                        6, 1572864, 65530)
                    Components.VerticalSpacer(gapSmall, composer, 6)

                    val promptModifier = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
                    val promptStyle = J_2.b(TextStyles.multiline, 0L, 0L, null, null, null, 0L, null, U0.b_2.A(22.5), null, null,
                        16646143)
                    val gapRow = 10f
                    val promptHorizontal = 11f
                    val promptVertical = 9f
                    val promptPadding = C.h0_2(promptHorizontal, promptVertical, promptHorizontal, promptVertical)
                    // Uses the same caching as the name field but with index 3, so the name and
                    // prompt inputs get separate callback objects over the same onChange.
                    composer.W(-1754891693)
                    val promptChanged = composer.f(onChange)
                    var promptCallback = composer.N()
                    if (promptChanged || promptCallback === empty) {
                        promptCallback = IndexedCallback(onChange, 3)
                        composer.g0(promptCallback)
                    }
                    val onPromptChange = promptCallback as Function1<*, *>
                    composer.q(false)
                    Components.TextInput(draft.prompt, onPromptChange, promptModifier, "Search the web for \u2026 and give me \u2026", promptStyle, false, 5,
                        gapRow, palette.fieldBackground, promptPadding, null, null, false, composer, 819662208, 0, 15360)
                    Components.VerticalSpacer(gapMedium, composer, 6)

                    // cells collects composable lambdas in display order. It holds five entries at
                    // the least (hourly, no options) and eight at the most (weekly with options),
                    // and that count sets how many grid rows follow.
                    val cells = ArrayList<Any?>()
                    val state = this.state
                    // Every ScheduleOptionCell gets the same draft and state and a distinct index
                    // (1, 3, 5, 7 or 9), and each call to Z.b_2.c uses its own fixed integer.
                    cells.add(Z.b_2.c(-1607326485, ScheduleOptionCell(draft, state, 1), composer))
                    composer.W(-1754869033)
                    val frequency = draft.frequency
                    // The index-3 cell appears only when frequency is exactly "weekly". All
                    // frequency tests in this branch are exact string comparisons, so any other
                    // value takes the default paths.
                    if (frequency == "weekly") {
                        cells.add(Z.b_2.c(-472209722, ScheduleOptionCell(draft, state, 3), composer))
                    }
                    composer.q(false)
                    composer.W(-1754864070)
                    // The index-5 cell is left out only for "hourly", so "weekly" gets both the
                    // index-3 and index-5 cells.
                    if (frequency != "hourly") {
                        cells.add(Z.b_2.c(1580400573, ScheduleOptionCell(draft, state, 5), composer))
                    }
                    composer.q(false)
                    cells.add(Z.b_2.c(1654884514, ScheduleOptionCell(draft, state, 7), composer))
                    // The text cell receives onChange and the text string, which the editor
                    // constructor stored in textOrSignOut.
                    cells.add(Z.b_2.c(-580160285, ScheduleTextCell(draft, onChange, palette, textOrSignOut as String, 1), composer))
                    composer.W(-1754826328)
                    val options = optionsOrEncrypt as List<*>
                    // The list cell is added only when options has at least one entry; an empty
                    // list produces no cell at all.
                    if (!options.isEmpty()) {
                        cells.add(Z.b_2.c(-654644226, ScheduleListCell(draft, options, state, 1), composer))
                    }
                    composer.q(false)
                    cells.add(Z.b_2.c(1479762212, ScheduleOptionCell(draft, state, 9), composer))
                    cells.add(Z.b_2.c(-755282587, ScheduleToggleCell(onChange, draft, palette, 0), composer))

                    // Option cells are laid out two per row, each taking half the width
                    composer.W(-1754800515)
                    val centerVertically = d0.b_2.q
                    // chunked(2) yields ceil(n / 2) rows. With 5 cells the rows hold 2, 2 and 1
                    // cells, and the index > 0 check puts a gapRow spacer before the second and
                    // third rows only.
                    cells.chunked(2).forEachIndexed { index, row ->
                        composer.W(-1754799455)
                        if (index > 0) {
                            Components.VerticalSpacer(gapRow, composer, 6)
                        }
                        composer.q(false)
                        val rowModifier = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
                        // Each row spaces its children by gapSection (14) and aligns them with
                        // centerVertically, which is read once above the loop.
                        val rowPolicy = l0_2.b(C.j_2.g(gapSection), centerVertically, composer, 54)
                        val rowHash = composer.P
                        val rowLocals = composer.m()
                        val rowMaterialized = d0.a_2.c(composer, rowModifier)
                        val rowFactory = C0.j_2.b
                        composer.a0()
                        if (composer.O) {
                            composer.l(rowFactory)
                        } else {
                            composer.j0()
                        }
                        val setMeasurePolicy = C0.j_2.f
                        R.d_2.W(setMeasurePolicy, composer, rowPolicy)
                        val setLocals = C0.j_2.e
                        R.d_2.W(setLocals, composer, rowLocals)
                        val setRowHash = C0.j_2.g
                        if (composer.O || composer.N() != rowHash) {
                            q4.a_2.l(rowHash, composer, rowHash, setRowHash)
                        }
                        val setModifier = C0.j_2.d
                        R.d_2.W(setModifier, composer, rowMaterialized)
                        val rowScope = p0_2.a
                        // Both boxes in a row get rowScope.b(1.0f, true). The second box is
                        // emitted for every row, so even a one-cell row has two children with the
                        // same modifier; only the second box's content is skipped.
                        val firstModifier = rowScope.b(1.0f, true)
                        val topStart = d0.b_2.h
                        val firstPolicy = C.p_2.e(topStart, false)
                        val firstHash = composer.P
                        val firstLocals = composer.m()
                        val firstMaterialized = d0.a_2.c(composer, firstModifier)
                        composer.a0()
                        if (composer.O) {
                            composer.l(rowFactory)
                        } else {
                            composer.j0()
                        }
                        R.d_2.W(setMeasurePolicy, composer, firstPolicy)
                        R.d_2.W(setLocals, composer, firstLocals)
                        if (composer.O || composer.N() != firstHash) {
                            q4.a_2.l(firstHash, composer, firstHash, setRowHash)
                        }
                        R.d_2.W(setModifier, composer, firstMaterialized)
                        (row[0] as Function2<Any?, Any?, Any?>).invoke(composer, 0)
                        // Closes the first box only. The row stays open until the two q(true)
                        // calls that follow the second box.
                        composer.q(true)
                        val secondModifier = rowScope.b(1.0f, true)
                        val secondPolicy = C.p_2.e(topStart, false)
                        val secondHash = composer.P
                        val secondLocals = composer.m()
                        val secondMaterialized = d0.a_2.c(composer, secondModifier)
                        composer.a0()
                        if (composer.O) {
                            composer.l(rowFactory)
                        } else {
                            composer.j0()
                        }
                        R.d_2.W(setMeasurePolicy, composer, secondPolicy)
                        R.d_2.W(setLocals, composer, secondLocals)
                        if (composer.O || composer.N() != secondHash) {
                            q4.a_2.l(secondHash, composer, secondHash, setRowHash)
                        }
                        R.d_2.W(setModifier, composer, secondMaterialized)
                        composer.W(-860211742)
                        // Handles the odd last row from chunked(2), which has a size of 1 and so
                        // has no second cell to draw.
                        if (row.size > 1) {
                            (row[1] as Function2<Any?, Any?, Any?>).invoke(composer, 0)
                        }
                        composer.q(false)
                        // The first q(true) closes the second box and the next one closes the row,
                        // matching the two a0() calls opened for them.
                        composer.q(true)
                        composer.q(true)
                    }
                    composer.q(false)

                    composer.W(-1754784285)
                    // The schedule section is drawn only when draft.hasSchedule() is true. Its
                    // container is closed by the q(true) just before the outer q(false).
                    if (draft.hasSchedule()) {
                        Components.VerticalSpacer(gapSection, composer, 6)
                        val sectionWidth = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
                        // The section begins with Components.topBorder in palette.border. The
                        // border is applied to the full-width modifier before the padding call
                        // wraps it.
                        val sectionModifier = androidx.compose.foundation.layout.a_2.m(Components.topBorder(palette.border, sectionWidth), 0.0f, gapMedium, 0.0f,
                            0.0f, 13)
                        val gapTight = 8f
                        val sectionPolicy = C.u_2.a(C.j_2.g(gapTight), start, composer, 6)
                        val sectionHash = composer.P
                        val sectionLocals = composer.m()
                        val sectionMaterialized = d0.a_2.c(composer, sectionModifier)
                        val sectionFactory = C0.j_2.b
                        composer.a0()
                        if (composer.O) {
                            composer.l(sectionFactory)
                        } else {
                            composer.j0()
                        }
                        R.d_2.W(C0.j_2.f, composer, sectionPolicy)
                        R.d_2.W(C0.j_2.e, composer, sectionLocals)
                        val setSectionHash = C0.j_2.g
                        if (composer.O || composer.N() != sectionHash) {
                            q4.a_2.l(sectionHash, composer, sectionHash, setSectionHash)
                        }
                        R.d_2.W(C0.j_2.d, composer, sectionMaterialized)
                        Y_2.b("When it runs", null, palette.text, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, ScheduleTextStyles.label, composer, 6,
                            1572864, 65530)
                        composer.W(1935551283)
                        // The extra IndexedContent block is added only for hourly schedules; it
                        // receives palette and false along with draft and state.
                        if (frequency == "hourly") {
                            L_2.a(null, C.j_2.g(gapRow), C.j_2.g(gapTight), 0, 0, null,
                                Z.b_2.c(1304922143, IndexedContent(5, draft, state, palette, false), composer), composer, 1573296, 57)
                        }
                        composer.q(false)
                        // This IndexedRowContent block is drawn for every frequency, and it is the
                        // only part of the section that receives onChange.
                        L_2.a(null, C.j_2.g(gapSmall), C.j_2.g(gapSmall), 0, 0, null,
                            Z.b_2.c(618902788, IndexedRowContent(5, draft, onChange), composer), composer, 1573296, 57)
                        // at is built for every frequency, but hourly schedules never show it,
                        // because the every-hour text replaces it further down.
                        val hour = ScheduleFormat.twoDigits(draft.hour)
                        val minute = draft.minute
                        val at = "at " + hour + ":" + ScheduleFormat.twoDigits(minute)
                        val weekdays = frequency == "weekdays"
                        val dayMask = draft.dayMask
                        val summary: String
                        // The summary is chosen here. "weekdays" and "weekly" ignore dayMask
                        // entirely; every other frequency, hourly included, reads the low seven
                        // bits of dayMask.
                        if (weekdays) {
                            summary = "Runs " + at + ", Mon\u2013Fri."
                        } else if (frequency == "weekly") {
                            // draft.weekday is used directly as an index into weekdayNames, so it
                            // must lie within that array's bounds or this line throws.
                            summary = "Runs " + at + ", every " + ScheduleFormat.weekdayNames[draft.weekday] + "."
                        } else {
                            // Only bits 0 to 6 count, and higher bits are masked off. A result of
                            // 0 gives the pick-a-day prompt, 127 (all seven bits set) gives every
                            // day, and any other value lists the selected days.
                            val selectedMask = dayMask and 0x7f
                            if (selectedMask == 0) {
                                summary = "Pick at least one day."
                            } else {
                                val days: String
                                if (selectedMask == 127) {
                                    days = "every day"
                                } else {
                                    // Days are visited in weekOrder's order and kept when bit (1
                                    // shl day) is set in dayMask, so the entries of weekOrder act
                                    // as bit positions 0 to 6.
                                    val selected = ScheduleFormat.weekOrder.filter { (dayMask and (1 shl it)) != 0 }
                                    // Groups consecutive selected days (Monday first) into runs
                                    val runs = ArrayList<MutableList<Int>>()
                                    for (day in selected) {
                                        val last = runs.lastOrNull()
                                        // (day + 6) % 7 maps day 1 to 0 and day 0 to 6, and a day
                                        // joins the current run when its mapped value is one more
                                        // than the last day's. Days 1, 2, 3 and 5 map to 0, 1, 2
                                        // and 4, giving runs [1, 2, 3] and [5]. Day 6 followed by
                                        // day 0 (5 then 6) joins, but nothing can follow day 0,
                                        // because it would need a mapped value of 7. Days that
                                        // arrive out of this order each start a new run.
                                        if (last != null && (day + 6) % 7
                                            == (last.last() + 6) % 7 + 1) {
                                            last.add(day)
                                        } else {
                                            runs.add(mutableListOf(day))
                                        }
                                    }
                                    // IndexedLambda(17) turns each run into text, and the pieces
                                    // are joined with ", ".
                                    days = runs.joinToString(", ", transform = IndexedLambda(17) as (MutableList<Int>) -> CharSequence)
                                }
                                // For hourly the time part names only the minute; every other
                                // frequency that reaches this point uses the at string.
                                val time = if (frequency == "hourly")
                                    "every hour at :" + ScheduleFormat.twoDigits(minute) else at
                                val windowMode = draft.windowMode
                                // The window suffix appears only for hourly schedules with a
                                // non-null windowMode. The exact value "only" gives the only
                                // wording, any other non-null value gives except, and the suffix
                                // ends with the two hour labels joined by an en dash.
                                val window = if (frequency == "hourly" && windowMode != null) {
                                    (if (windowMode == "only") ", only " else ", except ") + ScheduleFormat.hourLabel(draft.windowStart) + "\u2013" +
                                        ScheduleFormat.hourLabel(draft.windowEnd)
                                } else {
                                    ""
                                }
                                // For example, a daily draft with dayMask 6 (bits 1 and 2) yields
                                // "Runs ", then at, then ", ", then the single run [1, 2] as
                                // rendered by IndexedLambda(17), then ".".
                                summary = "Runs " + time + window + ", " + days + "."
                            }
                        }
                        // The colour depends only on the masked dayMask, not on frequency. A zero
                        // mask shows palette.error whichever summary text was chosen.
                        Y_2.b(summary, null, if ((dayMask and 0x7f) == 0) palette.error else palette.textMuted, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                            null, ScheduleTextStyles.body, composer, 0, 1572864, 65530)
                        composer.q(true)
                    }
                    composer.q(false)

                    Components.VerticalSpacer(gapRow, composer, 6)
                    val note = ScheduleTextStyles.body
                    Y_2.b("Email delivery sends the result in plain text to your address. In-app results are sealed; you need to have unlocked RAI once on any device for that.",
                        null, palette.textMuted, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, note, composer, 6, 1572864, 65530)
                    // In this branch stateOrHelp holds the TaskEditorState; its error and saving
                    // values drive the optional error line and the buttons.
                    val editorState = stateOrHelp as TaskEditorState
                    val error = editorState.error
                    composer.W(-1754724595)
                    // A null error draws nothing. A non-null error gets a gapRow spacer and is
                    // shown in palette.error with the note style.
                    if (error != null) {
                        Components.VerticalSpacer(gapRow, composer, 6)
                        Y_2.b(error, null, palette.error, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, note, composer, 0, 1572864,
                            65530)
                    }
                    composer.q(false)
                    Components.VerticalSpacer(16f, composer, 6)

                    val buttonRowModifier = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
                    // The buttons sit in a row spaced 8 apart and arranged by d0.b_2.v, and they
                    // reuse centerVertically from the grid.
                    val buttonRowPolicy = l0_2.b(C.j_2.h(8f, d0.b_2.v), centerVertically, composer, 6)
                    val buttonRowHash = composer.P
                    val buttonRowLocals = composer.m()
                    val buttonRowMaterialized = d0.a_2.c(composer, buttonRowModifier)
                    val buttonRowFactory = C0.j_2.b
                    composer.a0()
                    if (composer.O) {
                        composer.l(buttonRowFactory)
                    } else {
                        composer.j0()
                    }
                    R.d_2.W(C0.j_2.f, composer, buttonRowPolicy)
                    R.d_2.W(C0.j_2.e, composer, buttonRowLocals)
                    val setButtonRowHash = C0.j_2.g
                    if (composer.O || composer.N() != buttonRowHash) {
                        q4.a_2.l(buttonRowHash, composer, buttonRowHash, setButtonRowHash)
                    }
                    R.d_2.W(C0.j_2.d, composer, buttonRowMaterialized)
                    Components.SecondaryButton("Cancel", onCancelOrSettings, null, false, false, false, null, 0, composer, 6, 252)
                    val saving = editorState.saving
                    // While saving is true the primary button shows the saving label and gets
                    // false as its fourth argument (!saving). Otherwise the label is Save for an
                    // edit and Create task for a new task.
                    Components.PrimaryButton(if (saving) "Saving\u2026" else if (isEditOrCanEncrypt) "Save" else "Create task", onSaveOrNotifications, null, !saving, false, false, 0, composer, 0,
                        116)
                    // The first q(true) closes the button row and the second closes the outer
                    // container opened at the top of this branch.
                    composer.q(true)
                    composer.q(true)
                    return Unit
                }
                // Reached only when the skip test at the top of this branch held.
                composer.R()
                return Unit
            }
            else -> {
                val composer = p2 as R.p_2
                val changed = (p3 as Number).toInt()
                // Applies the same skip test as the editor branch, with the condition written the
                // other way round.
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.R()
                } else {
                    composer.W(269187799)
                    // Unlike the editor callbacks, the wrapper is created only when the slot holds
                    // the empty marker; there is no changed check on state.
                    var wrapper = composer.N()
                    if (wrapper === empty) {
                        wrapper = IndexedWrapper(13, this.state)
                        composer.g0(wrapper)
                    }
                    // Every menu action passes through wrap before it reaches MenuItem, so each
                    // item receives the Function0 that wrap returns rather than the raw action.
                    val wrap = wrapper as Function1<Any?, Any?>
                    composer.q(false)
                    Components.MenuItem("Settings", wrap.invoke(onCancelOrSettings) as Function0<*>, null, RaiIcons.settingsIcon.value as q0.f_2, 0.0f,
                        false, false, false, null, 0.0f, 0.0f, 0.0f, null, composer, 6, 0, 16372)
                    Components.MenuItem("Notifications", wrap.invoke(onSaveOrNotifications) as Function0<*>, null, RaiIcons.notificationsIcon.value as q0.f_2, 0.0f,
                        false, false, false, null, 0.0f, 0.0f, 0.0f, null, composer, 6, 0, 16372)
                    Components.MenuItem("Upgrade plan", wrap.invoke(paletteOrUpgrade) as Function0<*>, null,
                        RaiIcons.upgradeIcon.value as q0.f_2, 0.0f, false, false, false, null, 0.0f, 0.0f, 0.0f, null,
                        composer, 6, 0, 16372)
                    // Here draftOrUnlocked holds the nullable chatsUnlocked: true gives Lock chats
                    // and false gives Unlock chats.
                    val chatsUnlocked = draftOrUnlocked as Boolean?
                    if (chatsUnlocked != null) {
                        composer.W(269203025)
                        Components.MenuItem(if (chatsUnlocked) "Lock chats" else "Unlock chats",
                            wrap.invoke(onChangeOrToggleLock) as Function0<*>, null, RaiIcons.lockIcon(), 0.0f, false, false, false,
                            null, 0.0f, 0.0f, 0.0f, null, composer, 0, 0, 16372)
                        composer.q(false)
                    } else {
                        // When chatsUnlocked is null, the encrypt item appears only if canEncrypt
                        // is true. The else arm still opens a group with its own key, so the
                        // q(false) below closes either path.
                        if (isEditOrCanEncrypt) {
                            composer.W(269207824)
                            Components.MenuItem("Encrypt your chats", wrap.invoke(optionsOrEncrypt) as Function0<*>, null, RaiIcons.lockIcon(),
                                0.0f, false, false, false, null, 0.0f, 0.0f, 0.0f, null, composer, 6, 0, 16372)
                        } else {
                            composer.W(-244423815)
                        }
                        composer.q(false)
                    }
                    // The divider separates Settings, Notifications, Upgrade and the lock entry
                    // above from Help and Sign out below.
                    Components.MenuDivider(0, composer)
                    Components.MenuItem("Help", wrap.invoke(stateOrHelp) as Function0<*>, null, RaiIcons.helpIcon.value as q0.f_2, 0.0f,
                        false, false, false, null, 0.0f, 0.0f, 0.0f, null, composer, 6, 0, 16372)
                    // Sign out is set up differently from the other items: it passes true as its
                    // sixth argument and uses the flag values 196614 and 16340.
                    Components.MenuItem("Sign out", wrap.invoke(textOrSignOut) as Function0<*>, null, RaiIcons.signOutIcon.value as q0.f_2,
                        0.0f, true, false, false, null, 0.0f, 0.0f, 0.0f, null, composer, 196614, 0, 16340)
                }
                // Both branches return Unit, so the result of invoke carries no data.
                return Unit
            }
        }
    }
}
