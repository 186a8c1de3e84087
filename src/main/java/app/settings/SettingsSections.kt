package app.settings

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

    /** Using a template from the templates pane: settings close and the chat arms it (ResultUpdateJob reads SharedStateHolder). */
    fun useTemplate(ctx: Context, t: Template, toast: (String) -> Unit) {
        app.settings2.SharedStateHolder.sharedState.value = t
        close()
    }
}
