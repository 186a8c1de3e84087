package app.schedule.ui

/** Editable fields of a scheduled task, turned into a request by [ScheduleHelper.toScheduledTaskRequest]. */
data class ScheduledTaskDraft(
    val name: String = "",
    val prompt: String = "",
    val freq: String = "daily",
    val hour: Int = 8,
    val minute: Int = 0,
    val weekday: Int = 1,
    val timezone: String,
    val model: String?,
    val webSearch: Boolean = true,
    val deliver: String = "inapp",
    val windowMode: String? = null,
    val windowFrom: Int = 540,
    val windowTo: Int = 1020,
    /** Bit mask of active days, 127 = all seven. */
    val days: Int = 127,
) {
    /**
     * Only hourly and daily tasks send this day mask; the request gives weekdays and weekly tasks
     * 127, all days.
     */
    val hourlyOrDaily: Boolean get() = freq == "hourly" || freq == "daily"
}
