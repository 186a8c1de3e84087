/*
 * Holds shared callbacks that accept a value and do nothing.
 */
package app.locale

// Shared no-op callbacks.
object NoOpLambdas {
    val ignoreNumber: (Long) -> Unit = { }
    val ignoreList: (List<*>) -> Unit = { }
    val ignoreItem: (R0.l) -> Unit = { }
}
