package com.ixrovio.rai.notifications.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.cache3.NotifRepository
import app.chat3.ReportComposer
import app.chat3.ReportNotifier
import app.notes.NotificationScheduler
import triage.ChatEvent
import markers.ApplyResult
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * Composes and posts the notification report. Unforced runs are deferred during quiet hours
 * and re-armed afterwards when fixed report times are set or the mode is FOCUS.
 */
@ApplyResult
class ReportWorker(
    ctx: Context,
    params: WorkerParameters,
    private val composer: ReportComposer,
    private val repo: NotifRepository,
    private val scheduler: NotificationScheduler,
    private val notifier: ReportNotifier,
) : CoroutineWorker(ctx, params) {

    override suspend fun doWork(): Result {
        val settings = repo.getSettings()
        // A missing or non-Boolean value counts as unforced.
        val force = (inputData.keyValueMap["force"] as? Boolean) ?: false
        val now = LocalDateTime.ofInstant(
            Instant.ofEpochMilli(System.currentTimeMillis()), ZoneId.systemDefault()
        )
        val nowMin = now.hour * 60 + now.minute

        // 1) Quiet hours — defer unless forced. The window may wrap past midnight.
        if (!force && settings.quietHoursEnabled) {
            val start = settings.quietHoursStart
            val end = settings.quietHoursEnd
            // Equal start and end is an empty window, so the run is never deferred.
            if (start != end) {
                // Start and end are minutes since midnight, with end exclusive. When start > end
                // the window wraps; e.g. 1320..420 makes 1410 (23:30) and 419 (06:59) quiet, but
                // not 420.
                val inQuiet = if (start < end) nowMin in start until end
                              else nowMin >= start || nowMin < end
                if (inQuiet) {
                    // Success rather than retry, because the rescheduled run takes over.
                    scheduler.scheduleWork()
                    return Result.success()
                }
            }
        }

        // 2) Compose. A forced run that is not a snooze counts as "manual". If a snooze run
        //    produces no report, repost the latest stored one instead.
        val snooze = (inputData.keyValueMap["snooze"] as? Boolean) ?: false
        val mode = if (force && !snooze) "manual" else "scheduled"
        // Compose failures become null and the worker still reports success.
        val entity = runCatching { composer.compose(mode) }.getOrNull()
        if (snooze && entity == null) {
            repo.reports.latest()?.let { notifier.postReportNotification(it) }
        }

        // 3) Re-arm the next unforced run when fixed report times are set or the mode is FOCUS.
        if (!force && (settings.overrides.isNotEmpty() ||
                settings.mode == ChatEvent.FOCUS)
        ) {
            scheduler.scheduleWork()
        }
        return Result.success()
    }
}
