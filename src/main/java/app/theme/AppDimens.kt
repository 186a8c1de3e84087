package app.theme

import androidx.compose.ui.unit.dp

/** Shared corner sizes; several names are the same size under the name each screen uses. */
object AppDimens {
    val radiusSmall = 6.dp
    val badgeCorner = 6.dp
    val badgeRadius = 6.dp
    val chipCornerRadius = 10.dp
    val chipRadius = 10.dp
    val chipCorner = 10.dp
    val buttonRadius = 12.dp
    val buttonCorner = 12.dp
    val fieldRadius = 12.dp
    val inputCornerRadius = 12.dp
    val cornerMedium = 12.dp
    val cornerRadius = 12.dp
    val radius = 12.dp
    val menuRadius = 12.dp
    val cardRadius = 14.dp
    val cornerLarge = 16.dp
    val radiusLg = 16.dp
    val pillRadius = 999.dp
}

typealias Dimens = AppDimens

/** The image editor's corner radii: its Download button and its prompt bar. */
object RaiDimens {
    val buttonRadius = AppDimens.buttonRadius
    val inputRadius = AppDimens.inputCornerRadius
}
