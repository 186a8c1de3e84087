/*
 * Suspending action that saves days as its decimal string under the retention_days setting; the
 * U5.A argument is not used.
 */
package app.notifications.ui

class SaveRetentionDaysAction(
    val repository: VoiceAssistantViewModel,
    val days: Int,
) : suspend (U5.A) -> Unit {
    override suspend fun invoke(scope: U5.A) {
        repository.repository.putSetting("retention_days", days.toString())
    }
}
