/*
 * Suspending action that saves the times list, passed through y5.m_2.f0 and joined with commas, as
 * the report_times setting.
 */
package app.notifications.ui

class SaveReportTimesAction(
    val repository: VoiceAssistantViewModel,
    val times: List<*>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        repository.repository.putSetting("report_times", y5.m_2.f0(times).joinToString(","))
    }
}
