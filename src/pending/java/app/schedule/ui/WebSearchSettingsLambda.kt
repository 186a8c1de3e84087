/*
 * Draws two unrelated pieces of the schedule UI selected by kind, and the untyped input, extra and
 * owner fields mean different things for each. Kind 0 expects a toggle callback, a
 * ScheduledTaskDraft and a Palette, and draws a clickable row holding a CheckmarkToggle for the
 * draft's webSearch flag and the label "Allow web search". Any other kind expects a CounterState,
 * a ValueState and a close callback, and draws a ProgressIndicator over a full-size black
 * background. Each callback is remembered and rebuilt only when the values it captures change.
 */
package app.schedule.ui

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import app.chat4.FlagSetter
import app.data.prefs.TextComposables
import app.notifications.ui.CallbackForwarder
import app.notifications.ui.ResetStateAction
import app.theme.Palette
import app.ui.compose.SubscriptionComposables
import app.ui.progress.ProgressIndicator
import app.ui.progress.ProgressLambda
import graphics.ColorUtils
import graphics.ColorValue
import helpers.ComposeNodeUpdater
import layout.Arrangement
import layout.ColumnLayout
import node.ComposeNodeCompanion
import runtime.ComposeStates
import runtime.Composer
import runtime.ComposerConstants
import runtime.CounterState
import runtime.ValueState
import ui.Alignment
import ui.Materializer
import ui.Modifier

/**
 * Fields that do not match the types the chosen kind casts to fail with ClassCastException when
 * invoke runs, not at construction.
 */
class WebSearchSettingsLambda(
    val input: Any?,
    val extra: Any?,
    val owner: Any?,
    val kind: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(`$composer`: Any?, `$changed`: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = `$composer` as Composer
                if ((((`$changed` as Number).toInt() and 3) == 2) && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // The row spans the full width and has 18 units of top padding before
                    // clickability is added.
                    val modifier = PaddingKt.padding(SizeKt.fillMaxWidth(Modifier, 1.0f), 0.0f, 18f, 0.0f, 0.0f, 13)
                    composer.startReplaceGroup(1935513403)
                    val onToggle = input as Function1<*, *>
                    val toggleChanged = composer.changed(onToggle)
                    var rowClick = composer.rememberedValue()
                    val empty = ComposerConstants.Empty
                    if (toggleChanged || rowClick == empty) {
                        // The row handler wraps onToggle in MediaTypeLambda and is rebuilt only
                        // when onToggle changes.
                        rowClick = MediaTypeLambda(onToggle, 0)
                        composer.updateRememberedValue(rowClick)
                    }
                    val onRowClick = rowClick as Function0<*>
                    composer.end(false)
                    // The whole row toggles the setting when clicked
                    val rowModifier = SubscriptionComposables.clickableModifier(1, onRowClick, composer, modifier, false)
                    val crossAxisAlignment = Alignment.CenterVertically
                    // Children are spaced 8 units apart and centred vertically, using the policy
                    // ColumnLayout.measurePolicy returns for these arguments.
                    val measurePolicy = ColumnLayout.measurePolicy(Arrangement.spacedBy(8f), crossAxisAlignment, composer, 54)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap()
                    val materialized = Materializer.materializeModifier(composer, rowModifier)
                    val constructor = ComposeNodeCompanion.Constructor
                    // From startReusableNode to end(true), one layout node is emitted by hand: it
                    // is created on first insertion or else reused, then its measure policy,
                    // composition locals, key hash and modifier are set before the children are
                    // added.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    ComposeStates.updateNode(ComposeNodeCompanion.SetMeasurePolicy, composer, measurePolicy)
                    ComposeStates.updateNode(ComposeNodeCompanion.SetResolvedCompositionLocals, composer, localMap)
                    val setCompositeKeyHash = ComposeNodeCompanion.SetCompositeKeyHash
                    // The composite key hash is written only on insertion or when the remembered
                    // hash differs from the current one.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        ComposeNodeUpdater.applyCompositeKeyHash(keyHash, composer, keyHash, setCompositeKeyHash)
                    }
                    ComposeStates.updateNode(ComposeNodeCompanion.SetModifier, composer, materialized)
                    // checked is read from the draft on every recomposition, so the toggle follows
                    // the current webSearch value.
                    val checked = (extra as ScheduledTaskDraft).webSearch
                    composer.startReplaceGroup(617731987)
                    val checkChanged = composer.changed(onToggle)
                    var checkCallback = composer.rememberedValue()
                    if (checkChanged || checkCallback == empty) {
                        // The checkmark's change handler is a separate CallbackForwarder on
                        // onToggle, so clicking the checkmark and clicking the row both reach the
                        // same callback.
                        checkCallback = CallbackForwarder(onToggle, 4)
                        composer.updateRememberedValue(checkCallback)
                    }
                    val onCheckedChange = checkCallback as Function1<*, *>
                    composer.end(false)
                    SubscriptionComposables.CheckmarkToggle(checked, onCheckedChange, null, 0.0f, composer, 0, 12)
                    val style = accentStyle
                    TextComposables.Text("Allow web search", null, (owner as Palette).text2, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, style, composer, 6, 1572864, 65530)
                    // end(true) closes the node opened by startReusableNode, making the toggle and
                    // label its children.
                    composer.end(true)
                }
            }
            else -> {
                val composer = `$composer` as Composer
                if ((((`$changed` as Number).toInt() and 3) == 2) && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // The counter is read once per recomposition and passed to the indicator as
                    // its current value; edits go back through ProgressLambda on the same counter.
                    val counter = input as CounterState
                    val current = counter.getIntValue()
                    composer.startReplaceGroup(115691928)
                    val counterChanged = composer.changed(counter)
                    var valueCallback = composer.rememberedValue()
                    val empty = ComposerConstants.Empty
                    if (counterChanged || valueCallback == empty) {
                        valueCallback = ProgressLambda(counter, 0)
                        composer.updateRememberedValue(valueCallback)
                    }
                    val onValueChange = valueCallback as Function1<*, *>
                    composer.end(false)
                    composer.startReplaceGroup(115693177)
                    val state = extra as ValueState
                    val stateChanged = composer.changed(state)
                    var statusCallback = composer.rememberedValue()
                    if (stateChanged || statusCallback == empty) {
                        // A status click sets state through FlagSetter with code 23; the handler
                        // is keyed on state.
                        statusCallback = FlagSetter(23, state)
                        composer.updateRememberedValue(statusCallback)
                    }
                    val onStatusClick = statusCallback as Function0<*>
                    composer.end(false)
                    composer.startReplaceGroup(115694084)
                    val stateChangedAgain = composer.changed(state)
                    val onClose = owner as Function0<*>
                    // The dismiss handler is keyed on both state and onClose, because
                    // ResetStateAction captures both.
                    val dismissChanged = stateChangedAgain or composer.changed(onClose)
                    var dismissCallback = composer.rememberedValue()
                    if (dismissChanged || dismissCallback == empty) {
                        dismissCallback = ResetStateAction(onClose, state, 6)
                        composer.updateRememberedValue(dismissCallback)
                    }
                    val onDismiss = dismissCallback as Function0<*>
                    composer.end(false)
                    // The background modifier starts from SizeKt.FillWholeMaxSize and paints
                    // ColorValue.Black with a rectangle shape.
                    val background = BackgroundKt.background(SizeKt.FillWholeMaxSize, ColorValue.Black, ColorUtils.RectangleShape)
                    ProgressIndicator.render(current, onValueChange, true, onStatusClick, onDismiss, background, composer, 196992)
                }
            }
        }
        return Unit
    }
}
