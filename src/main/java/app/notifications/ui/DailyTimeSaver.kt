package app.notifications.ui

class DailyTimeSaver(
    private val service: ReportViewModel,
    private val hour: Int
) : suspend () -> Unit {
    override suspend fun invoke() {
        val repo = service.repository
        // Stored as a decimal string with no range check, so 7 is saved as "7".
        val v = hour.toString()
        repo.putSetting("daily_time", v)
    }
}
