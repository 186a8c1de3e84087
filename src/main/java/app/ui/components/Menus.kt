package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import app.chat4.MenuItem

// The menu rows of the sidebar's conversation menu (project.ConversationMenuPanel), drawn by the chat's menu rows.

/** A menu row with a leading [icon]; [destructive] draws it in the danger colour. */
@Composable
fun RaiMenuItem(
    text: String,
    onClick: () -> Unit,
    icon: ImageVector,
    iconSize: Dp,
    textStyle: TextStyle,
    horizontalPadding: Dp,
    verticalPadding: Dp,
    destructive: Boolean = false,
) = MenuItem(text, onClick, null, icon, iconSize, horizontalPadding = horizontalPadding, verticalPadding = verticalPadding,
    destructive = destructive, textStyle = textStyle)

/** The line between a menu's groups of rows. */
@Composable
fun MenuDivider() = app.chat4.MenuDivider()
