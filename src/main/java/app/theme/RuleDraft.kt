package app.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/**
 * The app's colour themes. [id] is the string stored in settings; an id that matches no entry
 * falls back to [AERENDIR]. [accent] and [accentDim] are the theme's accent pair, taken from
 * [ColorPalette].
 */
enum class RuleDraft(val id: String, val accent: Long, val accentDim: Long) {
    AERENDIR("aerendir", ColorPalette.green, ColorPalette.darkGreen);

    /** The value saved when this theme is picked; the same string as [id]. */
    val label: String get() = id

    /** The accent as an ARGB colour (the General pane's swatch). */
    val rgb: Int get() = Color(accent.toULong()).toArgb()

    /** The key the profile editor stores for this accent; the same string as [id]. */
    val key: String get() = id

    companion object {
        /** The green accent (settings.ComposeBlock's themed surface): [AERENDIR], whose accent is ColorPalette.green. */
        val GREEN: RuleDraft get() = AERENDIR
    }
}
