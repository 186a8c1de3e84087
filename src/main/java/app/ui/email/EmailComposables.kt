package app.ui.email

/**
 * The email screens' shared functions; so far only the null-aware comparison that
 * chat2.RecencyComparator orders projects with (kotlin's compareValues: null sorts first).
 */
object EmailComposables {
    @JvmStatic
    fun <T : Comparable<*>> compareNullable(a: T?, b: T?): Int = compareValues(a, b)
}
