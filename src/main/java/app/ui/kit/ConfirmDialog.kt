package app.ui.kit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppTypography
import app.theme.appColors
import app.ui.compose.SubscriptionComposables

/** A yes/no dialog: [title], [body], then Cancel and [confirmLabel] ([danger] marks it destructive). */
@Composable
fun ConfirmDialog(
    title: String,
    body: String,
    confirmLabel: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    danger: Boolean = false,
) {
    val p = appColors()
    AppDialog(onDismiss = onDismiss) {
        Column {
            Text(title, color = p.text, style = AppTypography.title)
            Spacer(Modifier.height(8.dp))
            Text(body, color = p.textSecondary, style = AppTypography.body)
            Spacer(Modifier.height(16.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                SubscriptionComposables.ActionCard("Cancel", onDismiss)
                SubscriptionComposables.ActionCard(confirmLabel, onConfirm, dangerousAction = danger, primary = !danger)
            }
        }
    }
}
