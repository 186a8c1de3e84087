/*
 * Defines the sketch colour palette, the attachment dialog and a drag slider. attachmentDialog
 * keeps the sketch state in remembered state and passes all of it to AttachDialogs inside an
 * AppDialog. That state covers strokes, colour, width, an expanded flag and a provider index.
 * levelBar maps a horizontal drag across its track to values from 2 to 24. It draws a track, a
 * filled portion and a round thumb for the current value.
 */
@file:JvmName("DialogComposables")

package app.chat4

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import app.ui.email.AppDialog
import app.ui.email.EmailTheme

/**
 * Six fully opaque ARGB colours; the first one is the dialog's starting colour.
 */
@JvmField
val colors = listOf(
    0xFF111111L, // Negro
    0xFFE11D48L, // Rojo
    0xFF2563EBL, // Azul
    0xFF16A34AL, // Verde
    0xFFF59E0BL, // Ámbar
    0xFFFFFFFFL, // Blanco puro

).map { Color(it) }

/**
 * Each piece of state is remembered here, so it survives recomposition of the dialog content.
 */
@Composable
fun attachmentDialog(
    onDismiss: () -> Unit,
    onAttach: (String) -> Unit,
) {
    val theme = EmailTheme.current
    // Starts empty; the strokes drawn in the dialog are collected in this list.
    val initials = remember { mutableStateListOf<SketchStroke>() }
    val index0 = 0
    val c = remember { mutableStateOf(colors[index0]) }
    // Stroke width starts at 5f.
    val s = remember { mutableStateOf(5f) }

    val expanded = remember { mutableStateOf(false) }
    val currentProvider = remember { mutableStateOf(0) }

    AppDialog(
        onDismiss = onDismiss,
        maxWidth = 820,
        contentPadding = PaddingValues(20.dp, 18.dp, 20.dp, 16.dp),
    ) {
        AttachDialogs(theme, c, expanded, s, initials, currentProvider, onDismiss, onAttach)
    }
}

/**
 * The incoming value is not clamped, but the fill fraction is, so values outside 2..24 draw as an
 * empty or full bar.
 */
@Composable
fun levelBar(
    value: Float,
    onChange: (Float) -> Unit,
    modifier: Modifier,
) {
    val theme = EmailTheme.current

    Box(
        modifier = modifier
            .height(24.dp)
            .pointerInput(Unit) {
                detectHorizontalDragGestures { change, _ ->
                    change.consume()
                    // A drag at x = 150 on a 300 px track gives 0.5, so onChange receives 13f. A
                    // drag past either edge gives 2f or 24f.
                    val position = (change.position.x / size.width).coerceIn(0f, 1f)
                    onChange(2f + position * 22f)
                }
            },
        contentAlignment = Alignment.CenterStart,
    ) {
        // This is the unfilled background track, spanning the full width.
        Box(
            Modifier
                .fillMaxWidth()
                .height(3.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(theme.divider)
        )
        // Maps the 2..24 value range onto 0..1 of the track width
        val fraction = ((value - 2f) / 22f).coerceIn(0f, 1f)
        // For example, a value of 13 fills half the track.
        Box(
            Modifier
                .fillMaxWidth(fraction)
                .height(3.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(theme.accent)
        )
        // This box matches the fill's width and aligns the 14 dp circle to its end, so the thumb
        // sits where the fill stops.
        Box(
            modifier = Modifier
                .padding(start = 0.dp)
                .fillMaxWidth(fraction),
            contentAlignment = Alignment.CenterEnd,
        ) {
            Box(
                Modifier
                    .size(14.dp)
                    .clip(CircleShape)
                    .background(theme.accent)
            )
        }
    }
}
