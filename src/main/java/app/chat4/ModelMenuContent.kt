/*
 * Builds the scrollable body of a menu headed "Regenerate with" that lists models grouped by
 * provider. Which providers appear depends on isAdmin through ChatModel.visibleProviders. Choosing
 * an item calls onDismiss first and then onSelect with that model.
 */
package app.chat4

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.compose.MenuItem
import app.ui.compose.UppercaseLabel
import app.theme.TextStyles
import com.ixrovio.rai.data.models.ChatModel

@Composable
internal fun ColumnScope.ModelMenuContent(
    isAdmin: Boolean,
    onDismiss: () -> Unit,
    onSelect: (ChatModel) -> Unit,
) {
    // Scrolling keeps every model reachable when the list is taller than the menu.
    Column(Modifier.verticalScroll(rememberScrollState())) {
        UppercaseLabel(
            "Regenerate with",
            Modifier.padding(start = 12.dp, end = 12.dp, top = 8.dp, bottom = 6.dp)
        )
        // The nested loops keep each provider's models together, in the order the two lists return
        // them.
        ChatModel.visibleProviders(isAdmin).forEach { provider ->
            ChatModel.forProvider(provider).forEach { model ->
                MenuItem(
                    label = model.label,
                    onClick = {
                        onDismiss()
                        onSelect(model)
                    },
                    textStyle = TextStyles.body1.copy(fontSize = 15.sp),
                    verticalPadding = 8.dp
                )
            }
        }
    }
}
