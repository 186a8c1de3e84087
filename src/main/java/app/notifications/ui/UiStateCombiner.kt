package app.notifications.ui

/**
 * Builds a UI state from the latest values of the flows a FlowSwitch (case 8) combines, one value
 * per flow in the order of its flow array.
 */
fun interface UiStateCombiner {
    suspend fun combine(values: Array<Any?>): Any?
}
