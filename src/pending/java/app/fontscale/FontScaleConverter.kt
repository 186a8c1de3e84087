package app.fontscale

import app.math.Interpolator
import java.util.Arrays

/**
 * Font scale converter backed by two appropriately-sized arrays. Note that the pair of arrays
 * must be of the same size and non-empty.
 *
 * @param fromSpValues the input array of sp values.
 * @param toDpValues the output array of dp values, which must be of the same size as [fromSpValues]
 */
class FontScaleConverter(
    val fromSpValues: FloatArray,
    val toDpValues: FloatArray
) : ScaleConverter {
    /**
     * Both conversions index the two arrays in step, so a length mismatch or an empty pair is
     * rejected here with IllegalArgumentException.
     */
    init {
        require(fromSpValues.size == toDpValues.size && fromSpValues.isNotEmpty()) {
            "Array lengths must match and be nonzero"
        }
    }

    /**
     * Same table as convertToDp, read the other way: dp is the key column and sp the result.
     */
    override fun convertToSp(dp: Float): Float =
        Interpolator.interpolate(dp, toDpValues, fromSpValues)

    override fun convertToDp(sp: Float): Float =
        Interpolator.interpolate(sp, fromSpValues, toDpValues)

    /**
     * Arrays compare by identity, so contents are compared; hashCode hashes the same contents to
     * stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FontScaleConverter) return false

        return fromSpValues.contentEquals(other.fromSpValues) &&
            toDpValues.contentEquals(other.toDpValues)
    }

    override fun hashCode(): Int {
        var result = Arrays.hashCode(fromSpValues)
        result = 31 * result + Arrays.hashCode(toDpValues)
        return result
    }

    override fun toString(): String {
        return "FontScaleConverter{" +
            "fromSpValues=${Arrays.toString(fromSpValues)}" +
            ", toDpValues=${Arrays.toString(toDpValues)}" +
            '}'
    }
}
