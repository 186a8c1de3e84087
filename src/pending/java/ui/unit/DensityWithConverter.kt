package ui.unit

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import app.fontscale.ScaleConverter

/**
 * Replaces plain fontScale multiplication with converter's scale and unscale for dp-sp conversion.
 */
internal data class DensityWithConverter(
    override val density: Float,
    override val fontScale: Float,
    val converter: ScaleConverter,
) : Density {
    /**
     * Converts dp to sp through the font scale converter.
     */
    override fun Dp.toSp(): TextUnit = converter.scale(value).sp

    /**
     * Converts an Sp value back to dp through the font scale converter.
     */
    override fun TextUnit.toDp(): Dp = when {
        // Only sp values are unscaled; em or unspecified units throw IllegalStateException.
        isSp -> Dp(converter.unscale(value))
        else -> error("Only Sp can convert to Px")
    }
}
