package app.notifications.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import app.theme.TextStyles

/** An option of OverlayContent's list: the app's menu row, its label bold while it is the selected one. */
@Composable
internal fun MenuItem(label: String, onClick: () -> Unit, selected: Boolean) =
    app.ui.compose.MenuItem(label, onClick, if (selected) TextStyles.body1.copy(fontWeight = FontWeight.SemiBold) else TextStyles.body1)
