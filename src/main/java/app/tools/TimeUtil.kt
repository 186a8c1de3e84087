/*
 * Time and word helpers that work in the system default time zone. They format a minute of the day
 * as 12-hour text and find the next wall-clock time for a minute of the day. They also format a
 * timestamp relative to today and test words against a stop-word set.
 */
package app.tools

import app.notifications.ui.ReportFormats as DateFormats
import java.time.Instant
import java.time.ZoneId

object TimeUtil
{
    fun isStopWord(word: String): Boolean =
        ProjectUiState.stopWords.contains(word.lowercase ().trimEnd('?', '!', ',', '.') )

    // "11 pm" / "8:05 am"
    fun formatMinutesOfDay(minutesOfDay: Int): String 
    {
        // Example: 1385 gives h 23, m 5, k 11, so the result is "11:05 pm"; 0 gives "12 am".
        val h = minutesOfDay / 60
        val m = minutesOfDay % 60
        val k = (h % 12).let { if (it == 0) 12 else it }
        val ap = if (h < 12) "am" else "pm"
        return if (m == 0) "$k $ap" else String.format("$k:%02d $ap", m)
    }


    // Next wall-clock occurrence of hh:mm strictly after epochMillis.
    fun nextOccurrenceMillis(epochMillis: Long, minuteOfDay: Int): Long 
    {
        val zone = ZoneId.systemDefault()
        val now  = Instant.ofEpochMilli(epochMillis).atZone(zone)
        var next = now.toLocalDate()
            .atTime(minuteOfDay / 60, minuteOfDay % 60)
            .atZone(zone)
        // A time equal to now counts as passed, so it moves to the next day.
        if (!next.isAfter(now)) next = next.plusDays(1)
        return next.toInstant().toEpochMilli()
    }

    fun formatTimestamp(epochMillis: Long): String 
    {
        val zone = ZoneId.systemDefault()
        val dt = Instant.ofEpochMilli(epochMillis).atZone(zone)
        val time = dt.format(DateFormats.timeFormatter())
        val today = Instant.ofEpochMilli(System.currentTimeMillis()).atZone(zone).toLocalDate()
        val date = dt.toLocalDate()
        // Today's timestamps show only the time. The next day gets a "tomorrow" prefix, and any
        // other date uses the date format.
        return when (date) 
        {
            today                         -> time
            DateFormats.plusOneDay(today) -> "tomorrow $time"
            else                          -> dt.format(DateFormats.dateFormatter())
        }
    }	
}
