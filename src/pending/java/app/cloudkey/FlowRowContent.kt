/*
 * Fills a flow row with an optional status label, then an option card. The label appears only for
 * a non-null status and receives !connected as its last argument. The option card is always shown
 * and receives the connected flag.
 */
package app.cloudkey

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowScope.FlowRowContent(
    status: Pair<String, () -> Unit>?,
    connected: Boolean,
    cloudSyncEnabled: String,
    sharedSecrets: Boolean,
    completedOnboarding: () -> Unit
) {
    if (status != null) {
        val text = status.first
        val enabled = !connected
        StatusLabel(0, 2, status.second, null, text, enabled)
    }
    OptionCard(cloudSyncEnabled, sharedSecrets, connected, completedOnboarding, null, null)
}
