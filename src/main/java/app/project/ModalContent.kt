/*
 * Draws the body of one of two column-based modal sheets through a Compose composer, with `mode`
 * choosing the branch; each constructor fixes `mode`. Mode 0 is a project picker for a
 * ConversationEntity. It shows a title, then a hint, a loading row, or a scrolling list of project
 * entries with remove and new-project items, chosen from the CloudStatus in `loadState` and the
 * ProjectListState in `eraserOn`. Mode 1 is a sketch editor: colour swatches, size slider,
 * eraser/undo/clear chips, a pointer-driven canvas, and Cancel / Attach buttons. The state fields
 * hold different types per mode and are cast where they are used, so only `mode` keeps those casts
 * valid. Action objects are cached in the composer's remembered slots and rebuilt only when the
 * slot is empty or a checked input has changed.
 */
package app.project

import actions.ConversationAction
import androidx.compose.ui.input.pointer.pointerInput
import borders.Borders
import callbacks.Action
import callbacks.SuspendAction
import canvas.SketchCanvas
import cloud.CloudStatus
import cloud.Project
import com.ixrovio.rai.data.models.ConversationEntity
import app.ui.compose.SubscriptionComposables
import dialogs.DialogCallback
import dialogs.DialogContent
import font.FontWeights
import geometry.Offset
import graphics.Color
import graphics.Shapes
import app.auth2.StateSetter
import lambdas.ComposableLambdas
import layout.Arrangement
import layout.Boxes
import layout.ColumnScope
import layout.Columns
import layout.RowScopeInstance
import layout.Rows
import layout.Spacers
import loading.LoadingIndicators
import material.Texts
import modifiers.Clips
import modifiers.Geometry
import node.ComposeNodeCompanion
import pointer.PointerInputs
import runtime.Composer
import runtime.ComposerCompanion
import runtime.MutableState
import runtime.RuntimeFunctions
import runtime.Singletons
import scroll.Scrolls
import shapes.RoundedShapes
import sketch.AttachSketchAction
import sketch.DrawGesture
import sketch.SelectColorAction
import sketch.SketchComposables
import sketch.StrokeAction
import sketch.ToggleAction
import snapshot.SnapshotList
import text.TextStyle
import app.theme.AppPalette
import app.theme.TextStyles
import ui.Alignment
import ui.Materializer
import ui.ModifierCompanion
import app.ui.util.UiHelpers
import updater.ComposeNodeUpdater

// Content of two modals: mode 0 is the move-to-project modal, mode 1 the sketch modal.
class ModalContent : Function3<Any?, Any?, Any?, Unit> {
    /**
     * Set once by a constructor. A value of 0 takes the move-to-project branch in invoke, and any
     * other value takes the sketch branch.
     */
    val mode: Int
    val palette: AppPalette
    /**
     * In mode 0 this is read as a CloudStatus that decides between loading row, message and list.
     * In mode 1 it is read as a Color, the current drawing colour, which is compared with each
     * swatch and used as a pointer-input key.
     */
    val loadState: MutableState<*>
    /**
     * In mode 0 this is read as a ProjectListState for its loading, loaded and projects values. In
     * mode 1 it is read as a Boolean eraser flag that the Eraser chip toggles; while it is true,
     * no swatch gets the accent border.
     */
    val eraserOn: MutableState<*>
    /**
     * In mode 0 this is read as a Boolean whose negation is passed to the project and remove menu
     * items, and it is handed to their actions. In mode 1 it is read as a number that feeds the
     * size slider and keys the canvas input.
     */
    val strokeWidth: MutableState<*>
    /**
     * Holds a ConversationEntity in mode 0 and the SnapshotList of strokes in mode 1; each branch
     * casts it to the type it needs.
     */
    val subject: Any
    /**
     * This is never read directly here. It is only passed on: to ProjectDialogAction in mode 0,
     * and to StrokeAction, DrawGesture and DialogCallback in mode 1.
     */
    val selectedColor: MutableState<*>
    /**
     * Cast to ProjectsViewModel in mode 0. In mode 1 it is cast to an Action used as the Cancel
     * click and captured by AttachSketchAction.
     */
    val callbacks: Any
    /**
     * Captured by the move and remove actions in mode 0 and by AttachSketchAction in mode 1. In
     * both modes it is one of the values checked before a cached action is rebuilt.
     */
    val onAttach: Function1<*, *>

    // Sketch sheet content.
    constructor(
        palette: AppPalette,
        loadState: MutableState<*>,
        eraserOn: MutableState<*>,
        strokeWidth: MutableState<*>,
        subject: SnapshotList,
        selectedColor: MutableState<*>,
        callbacks: Action,
        onAttach: Function1<*, *>,
    ) {
        // Fixing 1 here makes invoke take the sketch branch, which casts loadState to Color,
        // eraserOn to Boolean and subject to SnapshotList.
        mode = 1
        this.palette = palette
        this.loadState = loadState
        this.eraserOn = eraserOn
        this.strokeWidth = strokeWidth
        this.subject = subject
        this.selectedColor = selectedColor
        this.callbacks = callbacks
        this.onAttach = onAttach
    }

    /**
     * The composition calls this with the ColumnScope receiver in p1, the Composer in p2 and the
     * changed flags in p3. Each branch opens and closes its own groups and nodes in matching
     * pairs, so any early return would leave the slot table unbalanced.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // Sentinel that a remembered slot holds before anything is stored there. Each cached
        // action is compared to it by identity to detect the first composition.
        val empty = ComposerCompanion.empty
        // Base Modifier from which every child modifier chain in both branches starts.
        val modifier = ModifierCompanion.instance
        when (mode) {
            0 -> {
                p1 as ColumnScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // When the changed bits masked with 0x11 equal 16 and the composer allows
                // skipping, the whole body is skipped and the previous output stays in place.
                if ((changed and 0x11) == 16 && composer.canSkip()) {
                    composer.skipToGroupEnd()
                } else {
                    // Title style copied from TextStyles.title with only the font size replaced by
                    // 27 sp; the other arguments are the copy defaults.
                    val titleStyle = TextStyle.copyOf(
                        TextStyles.title, 0L, 0L, null, null, null, 0L, null, UiHelpers.sp(27), null, null,
                        16646143,
                    )
                    Texts.text(
                        "Move to project", null, palette.textPrimary, 0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                        titleStyle, composer, 6, 0, 65530,
                    )
                    // Leaves a 12-unit gap between the title and the scrolling list.
                    SubscriptionComposables.verticalSpace(12, composer, 6)
                    // The list column scrolls vertically, so a long project list stays reachable
                    // inside the sheet; its scroll state is remembered by the composer.
                    val columnModifier = Scrolls.verticalScroll(modifier, Scrolls.rememberScrollState(composer))
                    // Children are stacked with 2 units between them, aligned to the column start.
                    val measurePolicy =
                        Columns.columnMeasurePolicy(Arrangement.spacedBy(2f), Alignment.columnStart, composer, 6)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap()
                    val materializedModifier = Materializer.materializeModifier(composer, columnModifier)
                    val factory = ComposeNodeCompanion.factory
                    // Opens the list column's node, which the end(true) at the bottom of this
                    // branch closes. The node is created on first insertion and reused on later
                    // recompositions.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    RuntimeFunctions.updateNode(ComposeNodeCompanion.setMeasurePolicy, composer, measurePolicy)
                    RuntimeFunctions.updateNode(ComposeNodeCompanion.setResolvedLocals, composer, localMap)
                    val setKeyHash = ComposeNodeCompanion.setCompositeKeyHash
                    // The key hash is pushed only on insertion or when it differs from the
                    // remembered one, which avoids a node update on every pass.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        ComposeNodeUpdater.updateKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    RuntimeFunctions.updateNode(ComposeNodeCompanion.setModifier, composer, materializedModifier)
                    val entity = subject as ConversationEntity
                    // A temporary chat only gets the hint. Cloud status and the project list are
                    // not consulted, so this check has to come first.
                    if (entity.temporary) {
                        composer.startReplaceGroup(2103099172)
                        val hintStyle = ProjectStyles.hint
                        Texts.text(
                            "Temporary chats stay out of projects.", null, palette.textSecondary, 0L, null, 0L, null,
                            0L, 0, false, 0, 0, null, hintStyle, composer, 6, 1572864, 65530,
                        )
                        composer.end(false)
                    } else if (loadState.value as CloudStatus != CloudStatus.CHECKING) {
                        val status = loadState.value as CloudStatus
                        val ready = CloudStatus.READY
                        // Goes on unless the status is READY, the list is loading and it is not
                        // yet loaded. For example, READY with loading true and loaded false shows
                        // the loading row, while READY with loading true and loaded true shows the
                        // list.
                        if (status != ready || !(eraserOn.value as ProjectListState).loading ||
                            (eraserOn.value as ProjectListState).loaded
                        ) {
                            // Any status other than READY shows one explanatory line instead of
                            // the list, and an unlisted status gets the generic "could not be
                            // reached" text.
                            if (loadState.value as CloudStatus != ready) {
                                composer.startReplaceGroup(2103398694)
                                // Explains why projects are unavailable for the current cloud status.
                                val cloudMessage = when (loadState.value as CloudStatus) {
                                    CloudStatus.PRIVATE_MEMORY -> "Private Memory is on, so chats stay on this phone."
                                    CloudStatus.NOT_SET_UP -> "Set up encrypted cloud history first."
                                    CloudStatus.LOCKED -> "Unlock your chats to use projects."
                                    CloudStatus.HISTORY_OFF -> "Chat history is off for your account."
                                    else -> "Cloud history could not be reached."
                                }
                                val hintStyle = ProjectStyles.hint
                                Texts.text(
                                    cloudMessage, null, palette.textSecondary, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                                    null, hintStyle, composer, 0, 1572864, 65530,
                                )
                                composer.end(false)
                            } else {
                                // Ready branch. This outer group is closed by the end(false) just
                                // before the else, and each inner group wraps one conditionally
                                // emitted section so slot positions stay stable between passes.
                                composer.startReplaceGroup(2103988438)
                                composer.startReplaceGroup(1453343812)
                                // An empty list only adds the hint: the loop, the remove item and
                                // the new-project item below are still composed.
                                if ((eraserOn.value as ProjectListState).projects.isEmpty()) {
                                    val hintStyle = ProjectStyles.hint
                                    Texts.text(
                                        "No projects yet.", null, palette.textSecondary, 0L, null, 0L, null, 0L, 0,
                                        false, 0, 0, null, hintStyle, composer, 6, 1572864, 65530,
                                    )
                                }
                                composer.end(false)
                                composer.startReplaceGroup(1453347890)
                                // Each project re-enters the same replace group key on each
                                // iteration; its remembered move action is keyed by the checks
                                // below.
                                val iterator = (eraserOn.value as ProjectListState).projects.iterator()
                                val viewModel = callbacks as ProjectsViewModel
                                while (iterator.hasNext()) {
                                    val project = iterator.next() as Project
                                    // The label is the project name behind a square glyph, for
                                    // example a project named Trip shows as "▣ Trip".
                                    val label = "\u25a3 " + project.name
                                    composer.startReplaceGroup(-1874917670)
                                    // The checks are joined with non-short-circuit `or`, so each
                                    // changed call runs and records its current value even when an
                                    // earlier one already reports a change.
                                    val invalid = composer.changedInstance(viewModel) or composer.changed(entity) or
                                        composer.changed(onAttach) or composer.changed(project)
                                    var onMove = composer.rememberedValue()
                                    // A new MoveToProjectAction replaces the cached one when any
                                    // checked input changed, so the click never acts on a stale
                                    // project or entity.
                                    if (invalid || onMove === empty) {
                                        onMove = MoveToProjectAction(project, viewModel, entity, onAttach, strokeWidth)
                                        composer.updateRememberedValue(onMove)
                                    }
                                    composer.end(false)
                                    // The negated strokeWidth flag goes to every project item. The
                                    // trailing slot is a remembered composable lambda built from
                                    // DialogContent with this project and entity.
                                    SubscriptionComposables.menuItem(
                                        label, onMove as Action, null, null, 0.0f, false, false,
                                        !(strokeWidth.value as Boolean), null, 0.0f, 0.0f, 0.0f,
                                        ComposableLambdas.rememberComposableLambda(
                                            671011066,
                                            DialogContent(4, project, entity, palette, false),
                                            composer,
                                        ),
                                        composer, 0, 3072, 8060,
                                    )
                                }
                                composer.end(false)
                                composer.startReplaceGroup(1453358870)
                                // The divider and "Remove from project" item appear only for a
                                // chat whose projectId is non-null.
                                if (entity.projectId != null) {
                                    SubscriptionComposables.divider(
                                        androidx.compose.foundation.layout.a_2.k(modifier, 0.0f, 6f, 1), 0L, composer,
                                        6, 2,
                                    )
                                    composer.startReplaceGroup(1453364317)
                                    // Same change check as the move action minus the project,
                                    // since removal does not depend on any list entry.
                                    val invalid = composer.changedInstance(viewModel) or composer.changed(entity) or
                                        composer.changed(onAttach)
                                    var onRemove = composer.rememberedValue()
                                    if (invalid || onRemove === empty) {
                                        onRemove = ConversationAction(viewModel, entity, onAttach, strokeWidth, 3)
                                        composer.updateRememberedValue(onRemove)
                                    }
                                    composer.end(false)
                                    SubscriptionComposables.menuItem(
                                        "Remove from project", onRemove as Action, null, null, 0.0f, false, false,
                                        !(strokeWidth.value as Boolean), null, 0.0f, 0.0f, 0.0f, null, composer, 6, 0,
                                        16252,
                                    )
                                }
                                composer.end(false)
                                // This divider is drawn in every ready state, including an empty
                                // list, to separate the new-project item.
                                SubscriptionComposables.divider(
                                    androidx.compose.foundation.layout.a_2.k(modifier, 0.0f, 6f, 1), 0L, composer, 6,
                                    2,
                                )
                                composer.startReplaceGroup(1453370185)
                                var onNewProject = composer.rememberedValue()
                                // No change check here, so the first ProjectDialogAction built in
                                // this slot is kept for as long as the slot lives.
                                if (onNewProject === empty) {
                                    onNewProject = ProjectDialogAction(strokeWidth, selectedColor, 0)
                                    composer.updateRememberedValue(onNewProject)
                                }
                                composer.end(false)
                                // The same argument position that the other items fill with the
                                // negated strokeWidth flag gets a constant false here, so this
                                // item does not follow that flag.
                                SubscriptionComposables.menuItem(
                                    "+ New project\u2026", onNewProject as Action, null, null, 0.0f, false, false,
                                    false, null, 0.0f, 0.0f, 0.0f, null, composer, 54, 0, 16380,
                                )
                                composer.end(false)
                            }
                        } else {
                            // Loading row used while READY data is still loading and not yet
                            // loaded.
                            composer.startReplaceGroup(1453321066)
                            LoadingIndicators.loadingRow(
                                "Loading\u2026", androidx.compose.foundation.layout.a_2.k(modifier, 0.0f, 8f, 1),
                                composer, 54, 0,
                            )
                            composer.end(false)
                        }
                    } else {
                        // Loading row for the CHECKING status. It reuses the group key of the
                        // other loading row, and only one of the two can run in a given pass.
                        composer.startReplaceGroup(1453321066)
                        LoadingIndicators.loadingRow(
                            "Loading\u2026", androidx.compose.foundation.layout.a_2.k(modifier, 0.0f, 8f, 1),
                            composer, 54, 0,
                        )
                        composer.end(false)
                    }
                    // Closes the scrolling column node opened above.
                    composer.end(true)
                }
            }
            else -> {
                p1 as ColumnScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // Inverse of the mode 0 skip test: the sheet is composed unless the masked flags
                // equal 16 and the composer can skip.
                if ((changed and 0x11) != 16 || !composer.canSkip()) {
                    val headerModifier = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
                    val rowAlignment = Alignment.rowCenter
                    val gap = 8f
                    // Header row whose children are spaced 8 units apart; the same gap and
                    // alignment are reused for the tools row.
                    val headerPolicy = Rows.rowMeasurePolicy(Arrangement.spacedBy(gap), rowAlignment, composer, 54)
                    val headerKeyHash = composer.compoundKeyHash
                    val headerLocals = composer.currentCompositionLocalMap()
                    val headerMaterialized = Materializer.materializeModifier(composer, headerModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(ComposeNodeCompanion.factory)
                    } else {
                        composer.useNode()
                    }
                    RuntimeFunctions.updateNode(ComposeNodeCompanion.setMeasurePolicy, composer, headerPolicy)
                    RuntimeFunctions.updateNode(ComposeNodeCompanion.setResolvedLocals, composer, headerLocals)
                    if (composer.inserting || composer.rememberedValue() != headerKeyHash) {
                        ComposeNodeUpdater.updateKeyHash(
                            headerKeyHash, composer, headerKeyHash, ComposeNodeCompanion.setCompositeKeyHash,
                        )
                    }
                    RuntimeFunctions.updateNode(ComposeNodeCompanion.setModifier, composer, headerMaterialized)
                    val rowScope = RowScopeInstance.instance
                    val headingStyle = TextStyle.copyOf(
                        TextStyles.heading, 0L, 0L, FontWeights.semiBold, null, null, 0L, null, 0L, null, null,
                        16777211,
                    )
                    // The heading takes weight 1 in the row, so it fills the leftover width and
                    // the swatches sit at the end.
                    Texts.text(
                        "Sketch", rowScope.weight(1.0f, true), palette.textPrimary, 0L, null, 0L, null, 0L, 0, false,
                        0, 0, null, headingStyle, composer, 6, 0, 65528,
                    )
                    composer.startReplaceGroup(903702095)
                    val rectangle = Shapes.rectangle
                    val border = palette.border
                    // One circular 22-unit swatch is emitted for each colour in
                    // SketchComposables.colors, all inside one replace group.
                    val colors = SketchComposables.colors.iterator()
                    while (colors.hasNext()) {
                        val color = (colors.next() as Color).value
                        val circle = RoundedShapes.circle
                        // Border is 2 units wide. It uses palette.accent only when the swatch
                        // colour equals the selected colour and the eraser is off, so turning the
                        // eraser on removes the highlight from every swatch.
                        val swatch = Borders.border(
                            androidx.compose.foundation.a_2.b(
                                Clips.clip(androidx.compose.foundation.layout.c_2.j(modifier, 22f), circle),
                                color,
                                rectangle,
                            ),
                            2f,
                            if (color == (loadState.value as Color).value &&
                                !(eraserOn.value as Boolean)
                            ) palette.accent else border,
                            circle,
                        )
                        composer.startReplaceGroup(332580910)
                        // The cached SelectColorAction is keyed by the swatch's colour value, so a
                        // swatch whose colour changes gets a fresh action.
                        val invalid = composer.changedLong(color)
                        var onSelect = composer.rememberedValue()
                        if (invalid || onSelect === empty) {
                            // The action captures loadState and eraserOn, so a tap can change both
                            // the selected colour and the eraser flag.
                            onSelect = SelectColorAction(color, loadState, eraserOn)
                            composer.updateRememberedValue(onSelect)
                        }
                        composer.end(false)
                        Boxes.box(
                            SubscriptionComposables.clickable(1, onSelect as Action, composer, swatch, false),
                            composer,
                            0,
                        )
                    }
                    // The first end closes the swatch group; the second closes the header row
                    // node.
                    composer.end(false)
                    composer.end(true)
                    val spacing = 10f
                    Spacers.spacer(composer, androidx.compose.foundation.layout.c_2.e(modifier, spacing))
                    val toolsModifier = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
                    val toolsPolicy = Rows.rowMeasurePolicy(Arrangement.spacedBy(gap), rowAlignment, composer, 54)
                    val toolsKeyHash = composer.compoundKeyHash
                    val toolsLocals = composer.currentCompositionLocalMap()
                    val toolsMaterialized = Materializer.materializeModifier(composer, toolsModifier)
                    // The node factory is read once here and reused for the tools, actions and
                    // Cancel nodes.
                    val factory = ComposeNodeCompanion.factory
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeNodeCompanion.setMeasurePolicy
                    RuntimeFunctions.updateNode(setMeasurePolicy, composer, toolsPolicy)
                    val setResolvedLocals = ComposeNodeCompanion.setResolvedLocals
                    RuntimeFunctions.updateNode(setResolvedLocals, composer, toolsLocals)
                    val setKeyHash = ComposeNodeCompanion.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != toolsKeyHash) {
                        ComposeNodeUpdater.updateKeyHash(toolsKeyHash, composer, toolsKeyHash, setKeyHash)
                    }
                    val setModifier = ComposeNodeCompanion.setModifier
                    RuntimeFunctions.updateNode(setModifier, composer, toolsMaterialized)
                    Texts.text(
                        "Size", null, palette.textSecondary, 0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                        TextStyles.label, composer, 6, 1572864, 65530,
                    )
                    // The slider receives the width as a Float read from strokeWidth on each
                    // composition, so it follows outside changes to that state.
                    val width = (strokeWidth.value as Number).toFloat()
                    composer.startReplaceGroup(903720383)
                    var onWidthChange = composer.rememberedValue()
                    // The StateSetter over strokeWidth is stored once with no change check,
                    // because it captures only the state holder.
                    if (onWidthChange === empty) {
                        onWidthChange = StateSetter(10, strokeWidth as MutableState<Any?>)
                        composer.updateRememberedValue(onWidthChange)
                    }
                    val widthCallback = onWidthChange as Function1<*, *>
                    composer.end(false)
                    val sliderModifier = androidx.compose.foundation.layout.c_2.m(modifier, 80f)
                    SketchComposables.sizeSlider(width, widthCallback, sliderModifier, composer, 432)
                    // The weighted spacer takes the free width, pushing the three chips to the end
                    // of the tools row.
                    Spacers.spacer(composer, rowScope.weight(1.0f, true))
                    composer.startReplaceGroup(903724390)
                    var onEraser = composer.rememberedValue()
                    if (onEraser === empty) {
                        onEraser = ToggleAction(9, eraserOn)
                        composer.updateRememberedValue(onEraser)
                    }
                    composer.end(false)
                    // The chip's selected look follows the eraserOn Boolean read on this pass.
                    SubscriptionComposables.toggleChip(
                        "Eraser", onEraser as Action, null, eraserOn.value as Boolean, 0L, composer, 54, 20,
                    )
                    composer.startReplaceGroup(903726850)
                    var onUndo = composer.rememberedValue()
                    val strokes = subject as SnapshotList
                    if (onUndo === empty) {
                        // Undo and Clear each get a StrokeAction over the same stroke list and
                        // selectedColor, differing only in the last argument (0 here, 1 for
                        // Clear).
                        onUndo = StrokeAction(strokes, selectedColor, 0)
                        composer.updateRememberedValue(onUndo)
                    }
                    composer.end(false)
                    SubscriptionComposables.toggleChip("Undo", onUndo as Action, null, false, 0L, composer, 54, 28)
                    composer.startReplaceGroup(903730544)
                    var onClear = composer.rememberedValue()
                    if (onClear === empty) {
                        onClear = StrokeAction(strokes, selectedColor, 1)
                        composer.updateRememberedValue(onClear)
                    }
                    composer.end(false)
                    SubscriptionComposables.toggleChip("Clear", onClear as Action, null, false, 0L, composer, 54, 28)
                    // Closes the tools row node.
                    composer.end(true)
                    Spacers.spacer(composer, androidx.compose.foundation.layout.c_2.e(modifier, spacing))
                    composer.startReplaceGroup(1165841667)
                    // Remembered state starting at null with structural equality. It is created
                    // once and handed to DrawGesture as its pending state.
                    var pending = composer.rememberedValue()
                    val policy = Singletons.structuralPolicy
                    if (pending === empty) {
                        pending = RuntimeFunctions.mutableStateOf(null, policy)
                        composer.updateRememberedValue(pending)
                    }
                    val pendingState = pending as MutableState<*>
                    var offset = androidx.fragment.app.v_2.k(1165843998, composer, false)
                    // On first composition an Offset state is stored; it is built from
                    // Geometry.offset(1.0f, 1.0f) and shared with DrawGesture and the canvas
                    // callback.
                    if (offset === empty) {
                        val initialOffset = Geometry.offset(1.0f, 1.0f)
                        offset = RuntimeFunctions.mutableStateOf(Offset(initialOffset), policy)
                        composer.updateRememberedValue(offset)
                    }
                    val offsetState = offset as MutableState<*>
                    composer.end(false)
                    // Canvas base modifier built with 1.5f, then clipped to a rounded shape of
                    // radius 12, filled white and given a 1-unit palette.border outline.
                    val canvasBase = androidx.compose.foundation.layout.a_2.d(
                        androidx.compose.foundation.layout.c_2.c(modifier, 1.0f), 1.5f, false,
                    )
                    val cornerRadius = 12f
                    val canvasBackground = androidx.compose.foundation.a_2.b(
                        Clips.clip(canvasBase, RoundedShapes.rounded(cornerRadius)), Color.White, rectangle,
                    )
                    val canvasShape = RoundedShapes.rounded(cornerRadius)
                    // Key array for pointerInput. With colour, width and eraser flag as keys, the
                    // gesture block restarts whenever any of them changes.
                    val keys = arrayOfNulls<Any>(3)
                    val canvasModifier = Borders.border(canvasBackground, 1f, border, canvasShape)
                    val selected = (loadState.value as Color).value
                    keys[0] = Color(selected)
                    keys[1] = (strokeWidth.value as Number).toFloat()
                    keys[2] = eraserOn.value as Boolean
                    composer.startReplaceGroup(1165856104)
                    var gesture = composer.rememberedValue()
                    // DrawGesture is built once. It is given the state holders themselves, so it
                    // can read current values even though it is never rebuilt here.
                    if (gesture === empty) {
                        gesture = DrawGesture(
                            subject as SnapshotList, eraserOn, loadState, strokeWidth, offsetState, pendingState,
                            selectedColor, null,
                        )
                        composer.updateRememberedValue(gesture)
                    }
                    val drawHandler = gesture as SuspendAction
                    composer.end(false)
                    val pointerDefaults = PointerInputs.empty
                    val inputModifier =
                        canvasModifier.pointerInput(*keys, block = drawHandler)
                    composer.startReplaceGroup(1165879700)
                    var onCanvas = composer.rememberedValue()
                    if (onCanvas === empty) {
                        // The canvas callback captures the stroke list, the offset state and
                        // selectedColor, and is created once.
                        onCanvas = DialogCallback(strokes, offsetState, selectedColor, 14)
                        composer.updateRememberedValue(onCanvas)
                    }
                    val canvasCallback = onCanvas as Function1<*, *>
                    composer.end(false)
                    // The canvas gets the pointer-input modifier and the callback, so drawing
                    // input and rendering share one modifier chain.
                    SketchCanvas.draw(inputModifier, canvasCallback, composer, 48)
                    // A 12-unit gap separates the canvas from the button row; the corner radius
                    // value is reused as the height.
                    Spacers.spacer(composer, androidx.compose.foundation.layout.c_2.e(modifier, cornerRadius))
                    val actionsModifier = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
                    // Button row spaced 10 units apart and packed toward the end, so Cancel and
                    // Attach sit on the trailing side.
                    val actionsPolicy = Rows.rowMeasurePolicy(
                        Arrangement.spacedByAligned(spacing, Alignment.horizontalEnd), Alignment.rowTop, composer, 6,
                    )
                    val actionsKeyHash = composer.compoundKeyHash
                    val actionsLocals = composer.currentCompositionLocalMap()
                    val actionsMaterialized = Materializer.materializeModifier(composer, actionsModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    RuntimeFunctions.updateNode(setMeasurePolicy, composer, actionsPolicy)
                    RuntimeFunctions.updateNode(setResolvedLocals, composer, actionsLocals)
                    if (composer.inserting || composer.rememberedValue() != actionsKeyHash) {
                        ComposeNodeUpdater.updateKeyHash(actionsKeyHash, composer, actionsKeyHash, setKeyHash)
                    }
                    RuntimeFunctions.updateNode(setModifier, composer, actionsMaterialized)
                    // Cancel is a pill shape (rounded 99) filled with palette.buttonSurface and
                    // clickable with the dismiss action from callbacks.
                    val cancelBackground = androidx.compose.foundation.a_2.b(
                        Clips.clip(modifier, RoundedShapes.rounded(99f)), palette.buttonSurface, rectangle,
                    )
                    val onDismiss = callbacks as Action
                    val cancelModifier = androidx.compose.foundation.layout.a_2.j(
                        SubscriptionComposables.clickable(1, onDismiss, composer, cancelBackground, false),
                        22f,
                        cornerRadius,
                    )
                    // Centres the Cancel label inside its clickable box.
                    val boxPolicy = Boxes.boxMeasurePolicy(Alignment.boxCenter, false)
                    val cancelKeyHash = composer.compoundKeyHash
                    val cancelLocals = composer.currentCompositionLocalMap()
                    val cancelMaterialized = Materializer.materializeModifier(composer, cancelModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    RuntimeFunctions.updateNode(setMeasurePolicy, composer, boxPolicy)
                    RuntimeFunctions.updateNode(setResolvedLocals, composer, cancelLocals)
                    if (composer.inserting || composer.rememberedValue() != cancelKeyHash) {
                        ComposeNodeUpdater.updateKeyHash(cancelKeyHash, composer, cancelKeyHash, setKeyHash)
                    }
                    RuntimeFunctions.updateNode(setModifier, composer, cancelMaterialized)
                    Texts.text(
                        "Cancel", null, palette.textPrimary, 0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                        TextStyles.button, composer, 6, 1572864, 65530,
                    )
                    // Closes the Cancel box node; the actions row stays open for the primary
                    // button.
                    composer.end(true)
                    composer.startReplaceGroup(903809500)
                    // The attach action is rebuilt when onAttach or the dismiss action changes.
                    // The stroke list is not checked, so one captured list serves every pass.
                    val invalid = composer.changed(onAttach) or composer.changed(onDismiss)
                    var onAttachClick = composer.rememberedValue()
                    if (invalid || onAttachClick === empty) {
                        // AttachSketchAction captures onAttach, the strokes and the dismiss
                        // action.
                        onAttachClick = AttachSketchAction(onAttach, strokes, onDismiss, 3)
                        composer.updateRememberedValue(onAttachClick)
                    }
                    composer.end(false)
                    SubscriptionComposables.primaryButton(
                        "Attach to message", onAttachClick as Action, null, false, false, false, 0, composer, 6, 124,
                    )
                    // Closes the actions row node, the last node of the sketch branch.
                    composer.end(true)
                } else {
                    // Skip path for the sketch branch, used when the masked flags equal 16 and the
                    // composer can skip.
                    composer.skipToGroupEnd()
                }
            }
        }
    }

    // Move-to-project modal content.
    constructor(
        palette: AppPalette,
        subject: ConversationEntity,
        callbacks: ProjectsViewModel,
        onAttach: Function1<*, *>,
        loadState: MutableState<*>,
        eraserOn: MutableState<*>,
        strokeWidth: MutableState<*>,
        selectedColor: MutableState<*>,
    ) {
        // Fixing 0 makes invoke cast subject to ConversationEntity, callbacks to
        // ProjectsViewModel, loadState to CloudStatus and eraserOn to ProjectListState. The
        // parameter order differs from the sketch constructor, so arguments must be matched by
        // name and type.
        mode = 0
        this.palette = palette
        this.subject = subject
        this.callbacks = callbacks
        this.onAttach = onAttach
        this.loadState = loadState
        // Here eraserOn receives the project list state, which mode 0 reads for loading, loaded
        // and projects.
        this.eraserOn = eraserOn
        // Here strokeWidth must hold a Boolean, which mode 0 negates for the menu items and passes
        // to the move and remove actions.
        this.strokeWidth = strokeWidth
        this.selectedColor = selectedColor
    }
}
