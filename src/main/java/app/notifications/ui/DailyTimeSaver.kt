package app.notifications.ui

class DailyTimeSaver(
    private val service: ReportViewModel,
    private val hour: Int
) : suspend () -> Unit {
    override suspend fun invoke() {
        val repo = service.repository
        // "daily_time" holds minutes after midnight (SettingsState.dailySlot), so 7 is saved as "420".
        val v = (hour * 60).toString()
        repo.putSetting("daily_time", v)
    }
}
