package matching

import app.assistant.ToolRegistry

/**
 * Whether two names are alike: 1 minus their edit distance over the longer length, ignoring case
 * and surrounding spaces, reaches [threshold]. "Jon Smith" and "John Smith" score 0.9.
 */
fun isSimilar(a: String, b: String, threshold: Double): Boolean {
    val x = a.trim().lowercase()
    val y = b.trim().lowercase()
    val longest = maxOf(x.length, y.length)
    if (longest == 0) return true
    return 1.0 - ToolRegistry.editDistance(x, y).toDouble() / longest >= threshold
}
