package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import app.util2.ComposeHelpers

/**
 * The current [RaiPalette] as Compose colours, under the names the screens read. Names without
 * a palette field of their own are derived from the palette.
 */
class AppPalette(val raw: RaiPalette) {
    private fun c(v: Long) = Color(v.toULong())

    val isDark: Boolean get() = raw.dark
    val bg: Color get() = c(raw.bg)
    val background: Color get() = bg
    val bg2: Color get() = c(raw.bg2)
    val surface: Color get() = c(raw.surface)
    val surface2: Color get() = c(raw.surface2)
    val surface3: Color get() = c(raw.surface3)
    val sidebar: Color get() = bg2
    val rowSelected: Color get() = surface2
    val rowMenu: Color get() = surface3
    val surfaceVariant: Color get() = surface2
    val chip: Color get() = surface2
    val field: Color get() = surface2
    val fieldBackground: Color get() = surface2
    val track: Color get() = surface3
    val pressedBackground: Color get() = surface3
    val border: Color get() = c(raw.border)
    val borderSubtle: Color get() = border
    val outline: Color get() = border
    val outlineVariant: Color get() = border
    val divider: Color get() = border
    val fieldBorder: Color get() = border
    val trackBorder: Color get() = border
    val border2: Color get() = c(raw.border2)
    val borderStrong: Color get() = border2
    val borderEm: Color get() = border2
    val text: Color get() = c(raw.text)
    val textPrimary: Color get() = text
    val heading: Color get() = text
    val onSurface: Color get() = text
    val text2: Color get() = c(raw.text2)
    val textSecondary: Color get() = text2
    val subText: Color get() = text2
    val onSurfaceVariant: Color get() = text2
    val textMuted: Color get() = text2
    val icon: Color get() = text2
    val iconTint: Color get() = text2
    val text3: Color get() = c(raw.text3)
    val textTertiary: Color get() = text3
    val textSubdued: Color get() = text3
    val textDim: Color get() = text3
    val subtle: Color get() = text3
    val mint: Color get() = c(raw.mint)
    val accent: Color get() = mint
    val highlight: Color get() = mint
    val spinner: Color get() = mint
    val mintFill: Color get() = c(raw.mintFill)
    val mintSoft: Color get() = mintFill
    val mintDim: Color get() = c(raw.mintDim)
    val mintDeep: Color get() = mintDim
    val accentDeep: Color get() = mintDim
    val mintGlow: Color get() = c(raw.mintGlow)
    val accentGlow: Color get() = mintGlow
    val cyan: Color get() = c(raw.cyan)
    val cyanFill: Color get() = c(raw.cyanFill)
    val badgeBackground: Color get() = mintFill
    val badgeText: Color get() = mint
    val skillBadgeBackground: Color get() = cyanFill
    val skillBadgeText: Color get() = cyan
    val danger: Color get() = c(raw.danger)
    val error: Color get() = danger
    val red: Color get() = danger
    val redFill: Color get() = danger.copy(alpha = 0.14f)
    val onAccent: Color get() = c(raw.onAccent)
    val caret: Color get() = mint
    val disabledFill: Color get() = c(raw.surface3)
    val shadow: Color get() = Color.Black.copy(alpha = if (raw.dark) 0.5f else 0.15f)
    val accentSoft: Color get() = mintFill
    val info: Color get() = cyan
    val scrim: Color get() = Color.Black
    // Names the notification settings pane reads.
    val muted: Color get() = text2
    val secondaryText: Color get() = text2
    val faint: Color get() = text3
    val rowSurface: Color get() = surface2
    val buttonSurface: Color get() = surface2
    // The end of the accent gradient (model download bar): mint runs into cyan.
    val accentEnd: Color get() = cyan
    val blue: Color get() = c(raw.blue)
    val violet: Color get() = c(raw.violet)
    val rose: Color get() = c(raw.rose)
    val surface1: Color get() = surface
    // The names the chat input bar reads: the raised menu surface, the pressed fill, the send
    // button's fill and gradient end with the colour on it, and the mode chips' accents.
    val surfaceRaised: Color get() = surface2
    val pressed: Color get() = pressedBackground
    val primary: Color get() = accent
    val onPrimary: Color get() = onAccent
    val primaryGradientEnd: Color get() = accentEnd
    val secondaryAccent: Color get() = cyan
    val tertiaryAccent: Color get() = violet
}

/** The palette of the surrounding ThemedSurface; AERENDIR in dark mode outside one. */
val LocalRaiPalette = staticCompositionLocalOf { AppPalette(ComposeHelpers.createColors(true, RuleDraft.AERENDIR)) }

@Composable
@ReadOnlyComposable
fun currentTheme(): AppPalette = LocalRaiPalette.current

@Composable
@ReadOnlyComposable
fun appColors(): AppPalette = LocalRaiPalette.current

object ThemeEngine {
    @Composable
    @ReadOnlyComposable
    fun palette(): AppPalette = LocalRaiPalette.current
}

/** The default theme's accent pair. */
object BrandColors {
    val accent: Color = Color(RuleDraft.AERENDIR.accent.toULong())
    val accentLight: Color = Color(RuleDraft.AERENDIR.accent.toULong()).copy(alpha = 0.7f)
}

object Gradients {
    /** Accent glint: the accent fading to its dim shade and back. */
    val glint: List<Color> = listOf(BrandColors.accent, Color(RuleDraft.AERENDIR.accentDim.toULong()), BrandColors.accent)
}

/** The palette under the name the first commit's OverlayContent reads it. */
val LocalAppColors: androidx.compose.runtime.ProvidableCompositionLocal<AppPalette> get() = LocalRaiPalette
