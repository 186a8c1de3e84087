package app.schedule

import app.cache3.SettingsState
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId

/** Returns the epoch-millis of the earliest occurrence of any of [slotsMinutes]
 * after [last], looking at [last]'s day and the day after. */
private fun nextScheduledMillis(last: LocalDateTime, slotsMinutes: List<Int>, zone: ZoneId): Long {
    val day = last.toLocalDate()

    // Each slot on this day and on the next.
    val candidates = mutableListOf<LocalDateTime>()
    for (m in slotsMinutes.sorted()) {
        // Each slot is minutes since midnight and must lie in 0..1439, or LocalTime.of throws.
        // Example: 450 becomes 07:30.
        val t = LocalTime.of(m / 60, m % 60)
        candidates.addAll(listOf(day.atTime(t), day.plusDays(1).atTime(t)))
    }

    // The list is sorted as a whole, so slots from both days interleave in time order. isAfter is
    // strict, so a slot exactly at [last] moves to the next day. Example: last 14:00, slots [480,
    // 1200] gives 20:00 today. With an empty slot list, first throws NoSuchElementException.
    return candidates.sorted().first { it.isAfter(last) }.atZone(zone).toInstant().toEpochMilli()
}

/** Next scheduled fire time in epoch-millis, or null for a manual policy. The
 * result is never before [lastRunEpochMillis] and is moved to the end of the
 * quiet hours when it falls inside them. */
fun computeNextRun(
    lastRunEpochMillis: Long,
    policy: SettingsState,
    zone: ZoneId,
): Long? =
    LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(lastRunEpochMillis), zone).let { last ->
        when (policy.kind) {
            SettingsState.Kind.MANUAL -> null
            SettingsState.Kind.FIXED, SettingsState.Kind.INTERVAL, SettingsState.Kind.DAILY -> {
                var computed = if (policy.kind == SettingsState.Kind.DAILY) {
                    nextScheduledMillis(last, listOf(policy.dailySlot), zone)
                } else when {
                    policy.overrides.isNotEmpty() -> nextScheduledMillis(last, policy.overrides, zone)

                    else -> {
                        // Without a previous schedule time, count from the last run.
                        val sched = if (policy.since > 0L) {
                            policy.since
                        } else {
                            lastRunEpochMillis
                        }
                        // Example: interval = 30 adds 1_800_000 ms.
                        sched + policy.interval * 60_000L
                    }
                }

                // Clamping here keeps a stale since or a zero interval from
                // producing a time before the last run. Quiet hours are applied after this clamp.
                computed = maxOf(computed, lastRunEpochMillis)

                val next = LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(computed), zone)
                // Seconds are ignored, so 06:59:59 counts as minute 419.
                val minOfDay = next.hour * 60 + next.minute

                if (policy.quietHoursEnabled) {
                    val s = policy.quietHoursStart
                    val e = policy.quietHoursEnd
                    // s == e is treated as no quiet window at all. When s < e the window is [s, e)
                    // within one day; otherwise it wraps past midnight. Example: s = 1320 (22:00),
                    // e = 420 (07:00). A run at 23:30 (1410 ≥ 1320) and one at 02:00 (120 < 420)
                    // are both inside.
                    if (s != e && if (s < e) minOfDay in s until e else minOfDay >= s || minOfDay < e) {
                        val end = next.toLocalDate().atTime(LocalTime.of(e / 60, e % 60))
                        // The end time is built on the run's own date, so for a run at 23:30 that
                        // 07:00 is already past and moves to the next day. For a run at 02:00 the
                        // same-day 07:00 is used.
                        val pushed = (if (end.isAfter(next)) end else end.plusDays(1))
                        computed = pushed.atZone(zone).toInstant().toEpochMilli()
                    }
                }
                computed
            }
        }
    }
