package app.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/** Corner radii of the RAI look, by size. */
object RaiRadius {
    val md: Dp = AppDimens.cornerMedium
    val pill: Dp = AppDimens.pillRadius
}

/** Text styles of the RAI look, by role. */
object RaiText {
    val label: TextStyle get() = TextStyles.label
    val caption: TextStyle get() = TextStyles.caption
    val chip: TextStyle get() = TextStyles.chip
}
