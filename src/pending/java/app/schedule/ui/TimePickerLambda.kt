/*
 * Draws the schedule editor's Repeats, On, At (hour), Minute and Deliver cards from one function
 * class whose kind picks the piece to draw. Kinds 1, 3, 5 and 7, and any unlisted kind, each draw
 * an AppCardLayout titled for its field and pass it a nested instance of this class with kind 0,
 * 2, 4, 6 or 8. Those even kinds draw the card's body, a full-width SelectorField labelled from
 * the current settings. Each field's click handler is a FlagUpdater on the shared state, built
 * once per slot and remembered, so only the label follows settings changes.
 */
package app.schedule.ui

import androidx.compose.foundation.layout.SizeKt
import app.notifications.ui.FlagUpdater
import app.ui.compose.SubscriptionComposables
import lambdas.ComposableLambdas
import runtime.Composer
import runtime.ComposerConstants
import runtime.ValueState
import ui.Modifier

/**
 * settings supplies the labels; state is only handed on to the FlagUpdater click handlers and to
 * nested instances; kind picks the branch and cannot change after construction.
 */
class TimePickerLambda(
    val settings: ScheduledTaskDraft,
    val state: ValueState,
    val kind: Int
) : Function2<Any?, Any?, Any?> {
    /**
     * Always returns Unit; the composer and change mask arrive untyped and are cast in every
     * branch, so anything but a Composer and a Number fails with ClassCastException.
     */
    override fun invoke(`$composer`: Any?, `$changed`: Any?): Any? {
        val modifier = Modifier
        val empty = ComposerConstants.Empty
        when (kind) {
            0 -> {
                val composer = `$composer` as Composer
                // When the low two bits of $changed equal 2 and the composer allows skipping, the
                // previous output is kept and nothing is redrawn; otherwise the body runs.
                if ((((`$changed` as Number).toInt() and 3) == 2) && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // The label is the second element of the first repeatOptions pair whose first
                    // element equals settings.repeat; if none matches, first throws
                    // NoSuchElementException.
                    val label = repeatOptions.first { it.first == settings.repeat }.second
                    // The replace group around the remembered click handler is closed by
                    // end(false) before SelectorField is drawn, so the handler's slot stays apart
                    // from the field's own slots.
                    composer.startReplaceGroup(617667835)
                    var rememberedValue = composer.rememberedValue()
                    // The handler is created only while the slot is empty and has no keys, so new
                    // settings never rebuild it; it captures only state, which this instance never
                    // replaces.
                    if (rememberedValue == empty) {
                        // Each selector passes FlagUpdater its own code with the same state: 24
                        // for repeat, 25 weekday, 26 hour, 27 minute and 29 deliver.
                        rememberedValue = FlagUpdater(24, state)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    val onClick = rememberedValue as Function0<*>
                    composer.end(false)
                    SubscriptionComposables.SelectorField(label, onClick, SizeKt.fillMaxWidth(modifier, 1.0f), 0.0f, composer, 432, 8)
                }
            }
            1 -> {
                val composer = `$composer` as Composer
                if ((((`$changed` as Number).toInt() and 3) == 2) && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // The body is a new TimePickerLambda of kind 0 sharing this instance's
                    // settings and state, wrapped by rememberComposableLambda under a fixed key.
                    AppCardLayout("Repeats", ComposableLambdas.rememberComposableLambda(-1771491853, TimePickerLambda(settings, state, 0), composer), composer, 54)
                }
            }
            2 -> {
                val composer = `$composer` as Composer
                if ((((`$changed` as Number).toInt() and 3) == 2) && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // weekday is used directly as an index into weekdayNames, so a value outside
                    // its bounds throws IndexOutOfBoundsException.
                    val label = ScheduleHelper.weekdayNames[settings.weekday]
                    composer.startReplaceGroup(617672702)
                    var rememberedValue = composer.rememberedValue()
                    if (rememberedValue == empty) {
                        rememberedValue = FlagUpdater(25, state)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    val onClick = rememberedValue as Function0<*>
                    composer.end(false)
                    SubscriptionComposables.SelectorField(label, onClick, SizeKt.fillMaxWidth(modifier, 1.0f), 0.0f, composer, 432, 8)
                }
            }
            3 -> {
                val composer = `$composer` as Composer
                if ((((`$changed` as Number).toInt() and 3) == 2) && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    AppCardLayout("On", ComposableLambdas.rememberComposableLambda(1925187022, TimePickerLambda(settings, state, 2), composer), composer, 54)
                }
            }
            4 -> {
                val composer = `$composer` as Composer
                if ((((`$changed` as Number).toInt() and 3) == 2) && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // Only the hour is shown, followed by a fixed ":00", because minutes have
                    // their own card built by kinds 6 and 7.
                    val label = ScheduleHelper.twoDigits(settings.hour) + ":00"
                    composer.startReplaceGroup(617677851)
                    var rememberedValue = composer.rememberedValue()
                    if (rememberedValue == empty) {
                        rememberedValue = FlagUpdater(26, state)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    val onClick = rememberedValue as Function0<*>
                    composer.end(false)
                    SubscriptionComposables.SelectorField(label, onClick, SizeKt.fillMaxWidth(modifier, 1.0f), 0.0f, composer, 432, 8)
                }
            }
            5 -> {
                val composer = `$composer` as Composer
                if ((((`$changed` as Number).toInt() and 3) == 2) && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    AppCardLayout("At (hour)", ComposableLambdas.rememberComposableLambda(-918766395, TimePickerLambda(settings, state, 4), composer), composer, 54)
                }
            }
            6 -> {
                val composer = `$composer` as Composer
                if ((((`$changed` as Number).toInt() and 3) == 2) && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val label = ":" + ScheduleHelper.twoDigits(settings.minute)
                    composer.startReplaceGroup(617682045)
                    var rememberedValue = composer.rememberedValue()
                    if (rememberedValue == empty) {
                        rememberedValue = FlagUpdater(27, state)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    val onClick = rememberedValue as Function0<*>
                    composer.end(false)
                    SubscriptionComposables.SelectorField(label, onClick, SizeKt.fillMaxWidth(modifier, 1.0f), 0.0f, composer, 432, 8)
                }
            }
            7 -> {
                val composer = `$composer` as Composer
                if ((((`$changed` as Number).toInt() and 3) == 2) && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    AppCardLayout("Minute", ComposableLambdas.rememberComposableLambda(-1489211478, TimePickerLambda(settings, state, 6), composer), composer, 54)
                }
            }
            8 -> {
                val composer = `$composer` as Composer
                if ((((`$changed` as Number).toInt() and 3) == 2) && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // The deliver label comes from deliverLabel applied to settings.deliver; the
                    // remember and draw steps around it match the other selector kinds.
                    val label = deliverLabel(settings.deliver)
                    composer.startReplaceGroup(617720254)
                    var rememberedValue = composer.rememberedValue()
                    if (rememberedValue == empty) {
                        rememberedValue = FlagUpdater(29, state)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    val onClick = rememberedValue as Function0<*>
                    composer.end(false)
                    SubscriptionComposables.SelectorField(label, onClick, SizeKt.fillMaxWidth(modifier, 1.0f), 0.0f, composer, 432, 8)
                }
            }
            else -> {
                // Every kind not listed above, not just 9, lands here and draws the Deliver card
                // around a kind 8 body.
                val composer = `$composer` as Composer
                if ((((`$changed` as Number).toInt() and 3) == 2) && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    AppCardLayout("Deliver", ComposableLambdas.rememberComposableLambda(-1664333780, TimePickerLambda(settings, state, 8), composer), composer, 54)
                }
            }
        }
        return Unit
    }
}
