/*
 * Returns the content lambda for a FlowRow of form actions: an optional skip card, then Cancel,
 * then a primary button labelled Save when an existing profile is passed and Create & switch
 * otherwise.
 */
package app.settings2

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.compose.ActionCard

@OptIn(ExperimentalLayoutApi::class)
internal fun actionRowContent(
    showSkip: Boolean,
    onSkip: () -> Unit,
    onCancel: () -> Unit,
    existing: Profile?,
    onSave: () -> Unit
): @Composable FlowRowScope.() -> Unit = {
    if (showSkip) {
        ActionCard(label = "Skip for now", onClick = onSkip)
        // The weighted spacer takes up the free width, so Cancel and the primary button sit at the
        // row's end.
        Spacer(modifier = Modifier.weight(1f))
    }
    ActionCard(label = "Cancel", onClick = onCancel)
    app.ui.compose.PrimaryButton(label = if (existing != null) "Save" else "Create & switch", onClick = onSave)
}
