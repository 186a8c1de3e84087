package app.notifications.ui

/**
 * Builds a settings state from the latest values of the flows a FlowSwitch (case 9) combines, one
 * value per flow in the order of its flow array.
 */
fun interface SettingsStateCombiner {
    suspend fun combine(values: Array<Any?>): Any?
}
