/*
 * Serves as a two-argument lambda: kind 0 formats a string resource, and every other kind treats
 * its arguments as a Composer and a changed mask. The composable kinds remember one click handler
 * built from the captured value and rebuild it only when that captured instance changes, keeping
 * the handler stable across recompositions.
 */
package app.notifications.ui

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composer
import app.auth2.AuthScreen
import app.navigation.PickerCallback
import app.state.NavController
import app.ui.email.getStringRes

// kind 0 formats a string resource with one argument; the other kinds are composable bodies
// that remember one click handler and show a button or the auth screen with it.
class UiLambda(private val captured: Any?, private val kind: Int) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? { return when (kind) {
        // p1 is the resource id and p2 its one format argument, e.g. (id, "x") fills the single
        // placeholder with x.
        0 -> (captured as Context).getString((p1 as Number).toInt(), p2 as String)
        // Skips when the changed bits equal 2 and skipping is allowed; otherwise remembers a kind
        // 1 LaunchAction for the launcher and shows the allow-notifications text button with it.
        1 -> { val composer = p1 as Composer; if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) { composer.skipToGroupEnd() } else { val e = getStringRes(com.ixrovio.rai.R.string.allow_notifications, composer); composer.startReplaceGroup(123342489); val u = (captured as ActivityResultLauncher<*>); val c = composer.changedInstance(u); val m = composer.rememberedValue(); val s = if (c || m === Composer.Empty) { val new = LaunchAction(u, 1); composer.updateRememberedValue(new); new } else { m }; composer.endReplaceGroup(); textButton(e, (s as () -> Unit), null, false, false, false, composer, 0, 124) }; Unit }
        else -> { val composer = p1 as Composer; if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) { composer.skipToGroupEnd() } else { composer.startReplaceGroup(1194586850); val u = (captured as NavController); val c = composer.changedInstance(u); val m = composer.rememberedValue(); val s = if (c || m === Composer.Empty) { val new = PickerCallback(u, 0); composer.updateRememberedValue(new); new } else { m }; composer.endReplaceGroup(); AuthScreen(null, (s as () -> Unit), composer, 0) }; Unit }
    } }
}
