/*
 * Holds the app's root theme and thin wrappers that forward to kit components and modifiers in
 * other packages under app.ui names. ThemedSurface builds one AppPalette, provides it through
 * LocalRaiPalette and copies its colours into a Material scheme. Palette readers and Material
 * components below it therefore see one set of colours. The wrappers only pass their arguments on,
 * and tappable and tapClickable make the same call.
 */
package app.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppPalette
import app.theme.LocalRaiPalette
import app.theme.RuleDraft
import app.theme.TypographyProvider
import app.ui.components.glow as kitGlow
import app.ui.compose.bottomDivider as composeBottomDivider
import app.ui.components.tappable as kitTappable
import app.util2.ComposeHelpers

/**
 * The app's root theme: provides the palette of [theme] in dark or light mode, a Material colour
 * scheme on the same colours, and fills the screen with the palette background.
 */
@Composable
fun ThemedSurface(darkTheme: Boolean, theme: RuleDraft, content: @Composable () -> Unit) {
    // Keyed on both inputs, so the palette is rebuilt only when the mode or theme changes. Other
    // recompositions reuse the same instance, which leaves the static local's value unchanged.
    val palette = remember(darkTheme, theme) { AppPalette(ComposeHelpers.createColors(darkTheme, theme)) }
    val base = if (darkTheme) darkColorScheme() else lightColorScheme()
    // Only the listed roles are overridden. Other Material roles, such as secondary, keep the
    // stock dark or light defaults.
    val scheme = base.copy(
        primary = palette.mint, onPrimary = palette.onAccent, background = palette.bg, onBackground = palette.text,
        surface = palette.surface, onSurface = palette.text, surfaceVariant = palette.surface2,
        onSurfaceVariant = palette.text2, outline = palette.border, error = palette.danger,
    )
    CompositionLocalProvider(LocalRaiPalette provides palette) {
        MaterialTheme(colorScheme = scheme, typography = TypographyProvider.typography) {
            // Surface sets the content colour to the palette text, so Text without an explicit
            // colour takes it through LocalContentColor.
            Surface(Modifier.fillMaxSize(), color = palette.bg, contentColor = palette.text) { content() }
        }
    }
}

fun Modifier.glow(color: Color, radius: Dp, shape: Shape): Modifier = kitGlow(color, radius, shape)

fun Modifier.tappable(enabled: Boolean = true, onClick: () -> Unit): Modifier = kitTappable(enabled, onClick)

/**
 * The defaults are applied here and passed on explicitly, so callers of this wrapper get 400 dp
 * width, 24 dp padding and dismissible true whatever the component's own defaults are.
 */
@Composable
fun AppDialog(
    onDismissRequest: () -> Unit,
    width: Dp = 400.dp,
    contentPadding: PaddingValues = PaddingValues(24.dp),
    dismissible: Boolean = true,
    content: @Composable () -> Unit,
) = app.ui.components.AppDialog(onDismissRequest, width, contentPadding = contentPadding, dismissible = dismissible, content = content)

@Composable
fun AppCheckbox(checked: Boolean, onCheckedChange: (Boolean) -> Unit, modifier: Modifier = Modifier) =
    app.ui.components.RaiCheckbox(checked, onCheckedChange, modifier)

/** A title, a [body] and [dismissLabel] / [confirmLabel] actions at the end of a row. */
@Composable
fun ConfirmDialog(
    title: String,
    body: String,
    confirmLabel: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    dismissLabel: String = "Cancel",
) = app.ui.email.EmailComposables.ConfirmDialog(title, body, confirmLabel, onConfirm, onDismiss, dismissLabel = dismissLabel)

/** The image editor's busy spinner: the kit's spinner in the palette's accent. */
@Composable
fun LoadingSpinner() {
    // Reads the local directly, which gives the same palette as currentTheme().
    val p = LocalRaiPalette.current
    app.ui.progress.LoadingSpinner(20.dp, p.accent, p.surface3)
}

fun Modifier.bottomDivider(color: Color): Modifier = composeBottomDivider(color)

/**
 * The same call as tappable, under the name other screens use.
 */
fun Modifier.tapClickable(enabled: Boolean = true, onClick: () -> Unit): Modifier = kitTappable(enabled, onClick)
