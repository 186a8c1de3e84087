package app.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.billing.Template
import app.notifications.ui.StateSetterLambda

/**
 * Callbacks for the entries of the settings screen; only the ones used later are kept.
 */
class SettingsSections(
    val close: () -> Unit,
    @JvmField val preferences: StateSetterLambda?,
    val subscription: () -> Unit,
    scheduled: () -> Unit,
    instructions: () -> Unit,
    templates: () -> Unit,
    library: () -> Unit,
    memory: () -> Unit,
    sharedLinks: () -> Unit,
    security: () -> Unit,
    val notifications: () -> Unit,
    onDevice: () -> Unit,
    val help: () -> Unit,
) {
    /** Opens the security pane (the account pane's link). */
    fun openSecurity() {
        preferences?.invoke(AuthResult.SECURITY)
    }

    /** Using a template from the templates pane: its prompt goes to the clipboard, for the composer. */
    fun useTemplate(ctx: Context, t: Template, toast: (String) -> Unit) {
        val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(t.name, t.text))
        toast("\u201c${t.name}\u201d copied. Paste it in the composer.")
    }
}
