// Bridges minified names to the library: ZXing's BitMatrix fields as the minified build reads them in package r2
// (h width, i height, j rowSize, k the packed bits, which BitMatrix keeps private).
package r2

import com.google.zxing.common.BitMatrix

internal val BitMatrix.h: Int get() = width
internal val BitMatrix.i: Int get() = height
internal val BitMatrix.j: Int get() = rowSize
internal val BitMatrix.k: IntArray
    get() = BitMatrix::class.java.getDeclaredField("bits").apply { isAccessible = true }.get(this) as IntArray
