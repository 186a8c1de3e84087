package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.TextStyles
import app.theme.currentTheme

// The chat sidebar's pieces (ConversationSidebarKt).

/** The sidebar's header: the app's name. */
@Composable
fun SidebarTitle(style: TextStyle, modifier: Modifier) {
    Text("RAI", modifier, currentTheme().heading, style = style)
}

/** A small clickable [icon] in a [size] box. */
@Composable
fun SmallIconButton(icon: ImageVector, onClick: () -> Unit, size: Dp = 24.dp, iconSize: Dp, tint: Color, contentDescription: String?) {
    Box(Modifier.size(size).clip(RoundedCornerShape(6.dp)).clickable(onClick = onClick), contentAlignment = Alignment.Center) {
        Icon(icon, contentDescription, Modifier.size(iconSize), tint = tint)
    }
}

/** A section heading of the sidebar. */
@Composable
fun SectionLabel(text: String, modifier: Modifier) {
    Text(text.uppercase(), modifier, currentTheme().text2, style = TextStyles.caption)
}

/** A clickable sidebar row holding [content]. */
@Composable
fun SidebarItem(contentPadding: PaddingValues = PaddingValues(horizontal = 10.dp, vertical = 8.dp), onClick: () -> Unit, content: @Composable RowScope.() -> Unit) {
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).clickable(onClick = onClick).padding(contentPadding),
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}

/** A one-line search field showing [placeholder] while empty. */
@Composable
fun SearchField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier,
    placeholder: String,
    textStyle: TextStyle,
    cornerRadius: Dp,
    borderColor: Color,
    contentPadding: PaddingValues,
) {
    val p = currentTheme()
    BasicTextField(
        value, onValueChange,
        modifier.fillMaxWidth().clip(RoundedCornerShape(cornerRadius)).border(1.dp, borderColor, RoundedCornerShape(cornerRadius)),
        textStyle = textStyle.copy(color = p.text), singleLine = true, cursorBrush = SolidColor(p.accent),
        decorationBox = { inner ->
            Box(Modifier.padding(contentPadding)) {
                if (value.isEmpty()) Text(placeholder, color = p.text3, style = textStyle)
                inner()
            }
        },
    )
}

/** A round avatar with the first letter of [name] (the photo at [photoUrl] is not fetched here). */
@Composable
fun Avatar(name: String, @Suppress("UNUSED_PARAMETER") photoUrl: String?) {
    val p = currentTheme()
    Box(Modifier.size(30.dp).clip(CircleShape).background(p.surface3), contentAlignment = Alignment.Center) {
        Text(name.take(1).uppercase(), color = p.text, style = TextStyles.label)
    }
}

/** A one-dp line of [color] along the end edge. */
fun Modifier.endDivider(color: Color): Modifier = drawBehind {
    drawLine(color, Offset(size.width, 0f), Offset(size.width, size.height), 1.dp.toPx())
}

/** A one-dp line of [color] along the top edge. */
fun Modifier.topDivider(color: Color): Modifier = drawBehind {
    drawLine(color, Offset(0f, 0f), Offset(size.width, 0f), 1.dp.toPx())
}
