/*
 * Maps the shared TextStyles to role names for several screens. Each getter and function reads
 * TextStyles on every access, so these roles always match what TextStyles currently holds.
 */
package app.theme

import androidx.compose.ui.text.TextStyle

/** Text styles by role, all taken from [TextStyles]. */
object AppTypography {
    val title: TextStyle get() = TextStyles.title1
    val body: TextStyle get() = TextStyles.body1
    val label: TextStyle get() = TextStyles.label1
    val caption: TextStyle get() = TextStyles.caption
    /**
     * The function forms sit next to the properties for callers that use a call. caption() and the
     * caption property return the same style.
     */
    fun rowTitle(): TextStyle = TextStyles.title3
    fun rowSubtitle(): TextStyle = TextStyles.caption
    fun caption(): TextStyle = TextStyles.caption
}

/**
 * The same roles as AppTypography, plus button, and mono, which reads TextStyles.plainText.
 */
object RaiType {
    val title: TextStyle get() = TextStyles.title1
    val body: TextStyle get() = TextStyles.body1
    val label: TextStyle get() = TextStyles.label1
    val caption: TextStyle get() = TextStyles.caption
    val button: TextStyle get() = TextStyles.button
    val mono: TextStyle get() = TextStyles.plainText
}

/** The Models pane's styles (ModelPicker). */
object StandardType {
    val body: TextStyle get() = TextStyles.body1
    val overline: TextStyle get() = TextStyles.overline
    val caption: TextStyle get() = TextStyles.caption
}
