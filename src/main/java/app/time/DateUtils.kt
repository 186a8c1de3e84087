package app.time

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

/** Day arithmetic for the notification workers' daily schedule. */
object DateUtils {
    /** The daily tuning run starts at 03:00 local time, when the phone is usually idle and charging. */
    private val TUNING_TIME: LocalTime = LocalTime.of(3, 0)

    /** The tuning time on [date]. */
    fun atTuningTime(date: LocalDate): LocalDateTime = date.atTime(TUNING_TIME)

    /** The same time of day one day later. */
    fun nextDay(dateTime: LocalDateTime): LocalDateTime = dateTime.plusDays(1)
}
