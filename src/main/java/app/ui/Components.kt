package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.ui.components.tappable
import app.theme.currentTheme
import app.ui.compose.SubscriptionComposables

/**
 * The shared pieces the library's preview (app.library.AttachmentPreview) draws with, as its explicit-Composer body
 * calls them (the caller's composer, its changed flags and default mask; a set mask bit takes that parameter's default).
 */
object Components {
    /** A hairline of [color] along the bottom edge. */
    @JvmStatic
    fun borderBottom(color: Long, modifier: Modifier): Modifier = modifier.drawBehind {
        drawLine(Color(color.toULong()), Offset(0f, size.height), Offset(size.width, size.height), 1.dp.toPx())
    }

    /** A hairline of [color] along the top edge. */
    @JvmStatic
    fun borderTop(color: Long, modifier: Modifier): Modifier = modifier.drawBehind {
        drawLine(Color(color.toULong()), Offset.Zero, Offset(size.width, 0f), 1.dp.toPx())
    }

    /** A round icon button of [size] dp with its icon of [iconSize] dp, tinted the text colour unless [tint] is given. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun CircleIconButton(
        icon: ImageVector, onClick: () -> Unit, modifier: Modifier?, size: Float, iconSize: Float, tint: Long, flag: Boolean,
        shape: Shape, contentDescription: String?, composer: Composer, changed: Int, defaults: Int,
    ) = compiled(composer) {
        val colors = currentTheme()
        Box(
            (if (defaults and 4 == 0 && modifier != null) modifier else Modifier).size(size.dp).clip(shape)
                .border(1.dp, colors.borderStrong, shape).tappable(onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            Icon(icon, contentDescription, Modifier.size(iconSize.dp), tint = if (defaults and 32 == 0) Color(tint.toULong()) else colors.text)
        }
    }

    /** Empty space of [size] dp. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun Gap(size: Float, composer: Composer, changed: Int) = compiled(composer) { app.widgets.Gap(size.dp) }

    /** A one-line field on a rounded [background] with [placeholder] while it is empty. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun InputField(
        value: String, onValueChange: (String) -> Unit, modifier: Modifier?, placeholder: String?, textStyle: TextStyle,
        flag: Boolean, p6: Int, cornerRadius: Float, background: Long, padding: PaddingValues,
        keyboardOptions: KeyboardOptions, actions: Any?, flag2: Boolean, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = compiled(composer) {
        val colors = currentTheme()
        val shape = RoundedCornerShape(cornerRadius.dp)
        Box((modifier ?: Modifier).clip(shape).background(Color(background.toULong()), shape).padding(padding)) {
            if (value.isEmpty() && placeholder != null) Text(placeholder, color = colors.textMuted, style = textStyle)
            BasicTextField(value, onValueChange, Modifier.fillMaxWidth(), textStyle = textStyle.copy(color = colors.textPrimary),
                keyboardOptions = keyboardOptions, singleLine = true)
        }
    }

    /** The accent button (SubscriptionComposables.PrimaryButton). */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun PrimaryButton(
        text: String, onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, loading: Boolean, fillWidth: Boolean,
        iconRotation: Int, composer: Composer, changed: Int, defaults: Int,
    ) = compiled(composer) { SubscriptionComposables.PrimaryButton(text, onClick, modifier, defaults and 8 != 0 || enabled) }

    @Suppress("UNCHECKED_CAST")
    private fun compiled(composer: Composer, content: @Composable () -> Unit) = (content as (Composer, Int) -> Unit)(composer, 1)
}
