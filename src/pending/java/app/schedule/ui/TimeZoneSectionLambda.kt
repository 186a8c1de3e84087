/*
 * Draws the schedule editor's Time zone card: kind 0 is the card body, and any other kind wraps a
 * kind 0 instance in an AppCardLayout titled "Time zone". The body shows a full-width text input
 * bound to settings.timezone whose edits reach onChange through a remembered CallbackForwarder.
 * Below it, a link offering localZone and a warning drawn in colors.danger may appear. Each
 * callback is rebuilt only when a value it captures changes.
 */
package app.schedule.ui

import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import app.data.prefs.TextComposables
import app.notifications.ui.CallbackForwarder
import app.theme.Palette
import app.theme.TextStyles
import app.ui.compose.SubscriptionComposables
import app.ui.util.UiHelpers
import layout.CornerRadii
import lambdas.ComposableLambdas
import runtime.Composer
import runtime.ComposerConstants
import text.TextStyle2
import ui.Modifier

class TimeZoneSectionLambda(
    val settings: ScheduledTaskDraft,
    val onChange: Function1<*, *>,
    val colors: Palette,
    val localZone: String,
    val kind: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(`$composer`: Any?, `$changed`: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = `$composer` as Composer
                if ((((`$changed` as Number).toInt() and 3) == 2) && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val zone = settings.timezone
                    composer.startReplaceGroup(617688818)
                    // The forwarder is keyed on onChange, so a new callback replaces it on the
                    // next recomposition instead of the old one still being called.
                    val changeChanged = composer.changed(onChange)
                    var rememberedValue = composer.rememberedValue()
                    val empty = ComposerConstants.Empty
                    if (changeChanged || rememberedValue == empty) {
                        rememberedValue = CallbackForwarder(onChange, 5)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    val onValueChange = rememberedValue as Function1<*, *>
                    composer.end(false)
                    val modifier = Modifier
                    val modifier2 = SizeKt.fillMaxWidth(modifier, 1.0f)
                    // The input's text style is derived from TextStyles.body1, with 17 passed
                    // through intToSpUnit as its size.
                    val textStyle = TextStyle2.copy(TextStyles.body1, 0L, 0L, null, null, null, 0L, null, UiHelpers.intToSpUnit(17), null, null, 16646143)
                    val bg2 = colors.bg2
                    val horizontal = 7f
                    val vertical = 5f
                    // The input is drawn on colors.bg2 with CornerRadii(7, 5, 7, 5).
                    SubscriptionComposables.TextInput(zone, onValueChange, modifier2, null, textStyle, false, 0, 6, bg2, CornerRadii(horizontal, vertical, horizontal, vertical), null, null, false, composer, 817889664, 0, 15464)
                    // zoneId keeps the raw text and only timeZone is trimmed, so the link check
                    // ignores surrounding spaces while the validity check below receives them.
                    val zoneId = settings.timezone
                    val timeZone = zoneId.trim()
                    // The input is trimmed before it is compared with the phone's zone. While they
                    // differ, the "use this phone's zone" link is shown.
                    if (timeZone != localZone) {
                        // This group opens only while the link is shown and is closed by the
                        // end(false) after the Text; when the zones match, no group is emitted.
                        composer.startReplaceGroup(1968816279)
                        val localLabel = "Use this phone's time zone (" + localZone + ")"
                        val labelStyle = TextStyles.label2
                        val modifier4 = PaddingKt.padding(modifier, 0.0f, 4f, 0.0f, 0.0f, 13)
                        composer.startReplaceGroup(617704025)
                        // The click handler captures both onChange and localZone, so a change to
                        // either rebuilds it and the link never hands over a stale zone.
                        val keysChanged = composer.changed(onChange) or composer.changed(localZone)
                        var rememberedValue2 = composer.rememberedValue()
                        if (keysChanged || rememberedValue2 == empty) {
                            rememberedValue2 = PresetCallbackLambda(1, localZone, onChange)
                            composer.updateRememberedValue(rememberedValue2)
                        }
                        val onUseLocal = rememberedValue2 as Function0<*>
                        composer.end(false)
                        // The label is made clickable through clickableModifier around the 4-unit
                        // top padding and is drawn in colors.mint with label2.
                        TextComposables.Text(localLabel, SubscriptionComposables.clickableModifier(1, onUseLocal, composer, modifier4, false), colors.mint, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, labelStyle, composer, 0, 1572864, 65528)
                        composer.end(false)
                    }
                    run {
                        // The unknown-zone warning appears whenever the input is not a known
                        // zone, whether or not the link is shown.
                        if (!ScheduleHelper.isValidTimeZone(zoneId)) {
                            // Both branches open a group under different keys, and the shared
                            // end(false) below closes whichever one opened, so the warning and
                            // no-warning states keep separate slot layouts.
                            composer.startReplaceGroup(1969070479)
                            val unknownStyle = TextStyles.label2
                            TextComposables.Text("Unknown time zone", PaddingKt.padding(modifier, 0.0f, 4f, 0.0f, 0.0f, 13), colors.danger, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, unknownStyle, composer, 54, 1572864, 65528)
                        } else {
                            composer.startReplaceGroup(1969174267)
                        }
                        composer.end(false)
                    }
                }
            }
            else -> {
                val composer = `$composer` as Composer
                if ((((`$changed` as Number).toInt() and 3) == 2) && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val sectionLabel = "Time zone"
                    // The body lambda is a new kind 0 instance that carries the same settings,
                    // onChange, colors and localZone.
                    AppCardLayout(sectionLabel, ComposableLambdas.rememberComposableLambda(570711019, TimeZoneSectionLambda(settings, onChange, colors, localZone, 0), composer), composer, 54)
                }
            }
        }
        return Unit
    }
}
