package matching

/**
 * Whether two names are alike: 1 minus their edit distance over the longer length, ignoring case
 * and surrounding spaces, reaches [threshold]. "Jon Smith" and "John Smith" score 0.9.
 */
fun isSimilar(a: String, b: String, threshold: Double): Boolean {
    val x = a.trim().lowercase()
    val y = b.trim().lowercase()
    val longest = maxOf(x.length, y.length)
    if (longest == 0) return true
    return 1.0 - editDistance(x, y).toDouble() / longest >= threshold
}

private fun editDistance(x: String, y: String): Int {
    var previous = IntArray(y.length + 1) { it }
    for (i in 1..x.length) {
        val current = IntArray(y.length + 1)
        current[0] = i
        for (j in 1..y.length) {
            val cost = if (x[i - 1] == y[j - 1]) 0 else 1
            current[j] = minOf(previous[j] + 1, current[j - 1] + 1, previous[j - 1] + cost)
        }
        previous = current
    }
    return previous[y.length]
}
