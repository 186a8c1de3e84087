/*
 * Exposes formatNumber as a function object usable as a (Long) -> String value.
 */
package app.settings2

import app.settings2.formatNumber as fmtInt

/** Reference to fmtInt(Long). */
object FmtIntReference : (Long) -> String {
    override fun invoke(x: Long): String = fmtInt(x)
}
