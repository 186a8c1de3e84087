package app.ui.compose

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Draws a one-dp line of [color] along the bottom edge, behind the content (a list row's separator). */
fun Modifier.bottomDivider(color: Color): Modifier = drawBehind {
    val stroke = 1.dp.toPx()
    val y = size.height - stroke / 2
    drawLine(color, Offset(0f, y), Offset(size.width, y), stroke)
}

/** The compiled form: [modifier] with a one-dp line of the packed [color] along its bottom edge. */
fun bottomDivider(color: Long, modifier: Modifier): Modifier = modifier.bottomDivider(Color(color.toULong()))

/** [modifier] with a one-dp line of the packed [color] along its top edge, behind the content. */
fun topDivider(color: Long, modifier: Modifier): Modifier = modifier.drawBehind {
    val stroke = 1.dp.toPx()
    drawLine(Color(color.toULong()), Offset(0f, stroke / 2), Offset(size.width, stroke / 2), stroke)
}

/** [modifier] with a one-dp line of [color] along its bottom edge. */
fun bottomDivider(color: Color, modifier: Modifier): Modifier = modifier.bottomDivider(color)
