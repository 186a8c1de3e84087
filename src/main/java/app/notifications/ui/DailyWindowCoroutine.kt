/*
 * Wraps one quiet-hours write as a suspend lambda that passes the captured flag and minute bounds
 * to the repository.
 */
package app.notifications.ui

class DailyWindowCoroutine(
    private val controller: VoiceAssistantViewModel,
    private val enabled: Boolean,
    private val startMinute: Int,
    private val endMinute: Int,
) : suspend () -> Unit {
    override suspend fun invoke() {
        controller.repository.setQuietHours(enabled, startMinute, endMinute)
    }
}
