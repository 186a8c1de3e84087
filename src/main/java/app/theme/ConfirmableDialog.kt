package app.theme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.compose.SubscriptionComposables
import app.ui.components.AppDialog

/**
 * A dialog whose confirm waits on its [content] (a field the user fills in): [title], an optional
 * [warning], the content, then Cancel and the destructive [label]. [isEnabled] turns the confirm
 * on; [onMiss] is the dismissal (Cancel, back or a tap outside).
 */
@Composable
fun ConfirmableDialog(
    title: String,
    onMiss: () -> Unit,
    label: String,
    onConfirm: () -> Unit,
    isEnabled: Boolean = true,
    warning: String? = null,
    content: @Composable () -> Unit,
) {
    val p = appColors()
    AppDialog(onDismissRequest = onMiss) {
        Column {
            Text(title, color = p.text, style = AppTypography.title)
            if (warning != null) {
                Spacer(Modifier.height(8.dp))
                Text(warning, color = p.textSecondary, style = AppTypography.body)
            }
            Spacer(Modifier.height(12.dp))
            content()
            Spacer(Modifier.height(16.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                SubscriptionComposables.ActionCard("Cancel", onMiss)
                SubscriptionComposables.ActionCard(label, onConfirm, dangerousAction = true, enabled = isEnabled)
            }
        }
    }
}
