package app.schedule.ui

import com.ixrovio.rai.data.remote.ScheduleBody
import com.ixrovio.rai.data.remote.ScheduledTaskRequest
import java.time.ZoneId

/**
 * Pure helpers for scheduled tasks: formatting, the frequency/weekday tables,
 * the four task presets, request mapping, and timezone validation.
 */
object ScheduleHelper {

    // ---- Frequency and delivery tables ----

    val frequencies = listOf("hourly", "daily", "weekdays", "weekly")
    /**
     * Each label matches the entry at the same index in frequencies, so both lists must keep the
     * same order.
     */
    val frequencyLabels = listOf("Every hour", "Every day", "Weekdays", "Every week")
    val deliveryModes = listOf("inapp", "email", "both")
    /**
     * Each label matches the entry at the same index in deliveryModes.
     */
    val deliveryLabels = listOf("In app (sealed)", "Email", "In app + email")
    /** Minute choices. */
    val minutes = listOf(0, 15, 30, 45)
    /** Indexed 0=Sun .. 6=Sat. */
    val weekdayNames = listOf("Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday")
    /** Weekday numbers in display order Mon..Sun. */
    val weekdayNumbers = listOf(1, 2, 3, 4, 5, 6, 0)
    /** 3-letter weekday abbreviations, indexed 0=Sun .. 6=Sat. */
    val weekdayShortNames = listOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")

    /**
     * Exposes the list as a plain static field to Java callers, with no getter.
     */
    @JvmField
    val taskPresets = listOf(
        ScheduledPreset(
            "Daily news brief", 8,
            "Give me a brief of the most important news today in technology and AI, business, and world affairs. Eight bullets at most, each with a source link. End with one line on what to watch tomorrow.",
            48, "daily",
        ),
        ScheduledPreset(
            "Topic monitor", 9,
            "Search for anything new in the last 24 hours about: <topic>. Summarize what changed with sources. If nothing notable happened, say so in one line.",
            48, "daily",
        ),
        ScheduledPreset(
            "Weekly review", 16,
            "Write a short weekly review for someone working on <your project or field>: what moved this week, two ideas worth trying next week, and one risk to watch. Cite sources.",
            16, "weekly",
        ),
        ScheduledPreset(
            "Hourly check", 0,
            "Check <a thing you care about, e.g. a product page, a status page, a stock> and report only what changed since an hour ago. One paragraph.",
            56, "hourly",
        ),
    )

    /**
     * Pads to at least two digits, so 7 gives "07" and 123 stays "123".
     */
    fun pad2(n: Int): String = n.toString().padStart(2, '0')

    /** `HH:MM` zero-padded. */
    fun formatTime(minutesOfDay: Int): String =
        "${pad2(minutesOfDay % (24 * 60) / 60)}:${pad2(minutesOfDay % 60)}"

    /**
     * Maps a draft onto the request body. Name and prompt are trimmed and
     * capped, the timezone is trimmed; the window mode is only sent for hourly
     * tasks and the day mask only for hourly or daily ones.
     */
    fun toScheduledTaskRequest(d: ScheduledTaskDraft): ScheduledTaskRequest {
        // Trimming before the cap keeps surrounding whitespace out of the 80-character limit.
        val name = d.name.trim().take(80)
        val prompt = d.prompt.trim().take(4000)
        val timezone = d.timezone.trim()
        // Sends an empty string, never null, for non-hourly tasks or an unset mode.
        val windowMode = if (d.freq == "hourly") d.windowMode ?: "" else ""
        // Keeps only the low seven bits, so 129 becomes 1.
        val days = if (d.hourlyOrDaily) d.days and 0b1111111 else 0b1111111
        return ScheduledTaskRequest(
            name = name,
            prompt = prompt,
            schedule = ScheduleBody(
                freq = d.freq,
                hour = d.hour,
                minute = d.minute,
                weekday = d.weekday,
                timezone = timezone,
                windowMode = windowMode,
                windowFrom = d.windowFrom,
                windowTo = d.windowTo,
                windowDays = days,
            ),
            model = d.model,
            webSearch = d.webSearch,
            deliver = d.deliver,
        )
    }

    /** True when [tz] is not blank and names a zone known to java.time. */
    fun isValidTimezone(tz: String): Boolean {
        if (tz.isBlank()) return false
        return try {
            // The input is trimmed, so " UTC" passes.
            ZoneId.of(tz.trim())
            true
        } catch (_: Throwable) {
            false
        }
    }
}
