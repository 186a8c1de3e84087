package app.schedule.ui

import org.junit.Assert.assertEquals
import org.junit.Test

/** How a task's frequency decides what its request carries: the hour window only for hourly tasks, the day mask only for hourly and daily ones. */
class ScheduleRequestTest {
    private val draft = ScheduledTaskDraft(name = "  Status check ", prompt = " Check the status page ", timezone = " Europe/Paris ", model = null,
        windowMode = "only", windowFrom = 540, windowTo = 1020, days = 129)

    @Test
    fun frequencyDecidesWindowAndDays() {
        val hourly = ScheduleHelper.toScheduledTaskRequest(draft.copy(freq = "hourly")).schedule
        assertEquals(listOf<Any>("only", 540, 1020, 1), listOf(hourly.windowMode, hourly.windowFrom, hourly.windowTo, hourly.windowDays))

        val daily = ScheduleHelper.toScheduledTaskRequest(draft.copy(freq = "daily", days = 0b0111110)).schedule
        assertEquals("" to 0b0111110, daily.windowMode to daily.windowDays)

        val weekly = ScheduleHelper.toScheduledTaskRequest(draft.copy(freq = "weekly", weekday = 5, days = 1)).schedule
        assertEquals(Triple("", 127, 5), Triple(weekly.windowMode, weekly.windowDays, weekly.weekday))
    }
}
