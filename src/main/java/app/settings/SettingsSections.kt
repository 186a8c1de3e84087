package app.settings

import app.notifications.ui.StateSetterLambda

/**
 * Callbacks for the entries of the settings screen; only the ones used later are kept.
 */
class SettingsSections(
    val close: () -> Unit,
    val preferences: StateSetterLambda?,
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
)
