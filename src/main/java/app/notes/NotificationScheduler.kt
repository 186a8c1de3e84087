/*
 * Schedules the notification background jobs with WorkManager, based on the repository's settings.
 * scheduleWork reads the settings and computes the next run time. It then enqueues a report job,
 * which is one-shot or periodic depending on mode and overrides, plus daily tuning and retention
 * jobs, each under a fixed unique name. cancelAll cancels all of these names. enqueueReportNow
 * returns the id of a forced report, which awaitWork can wait on.
 */
package app.notes

import android.content.Context
import app.cache3.NotifRepository
import app.schedule.computeNextRun
import app.time.DateUtils
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.ixrovio.rai.notifications.work.ReportWorker
import com.ixrovio.rai.notifications.work.RetentionWorker
import com.ixrovio.rai.notifications.work.TuningWorker
import triage.ChatEvent
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.UUID
import java.util.concurrent.TimeUnit

class NotificationScheduler(
    private val ctx: Context,
    private val repo: NotifRepository,
) {

    /**
     * Looked up from the context on each access rather than stored; workInfoQuery reads it too.
     */
    val workManager: WorkManager get() = WorkManager.getInstance(ctx)

    suspend fun scheduleWork() {
        val settings = repo.getSettings()
        // When the mode is OFF or the settings are disabled, every job is torn down, including a
        // pending immediate report.
        if (settings.mode == ChatEvent.OFF || !settings.enabled) {
            cancelAll()
            return
        }

        val nowMs = System.currentTimeMillis()
        val nextRunTime = computeNextRun(nowMs, settings, ZoneId.systemDefault())
        // A null next run means there is nothing to schedule, so existing jobs are cancelled as
        // well.
        if (nextRunTime == null) {
            cancelAll()
            return
        }

        // The delay is clamped so that a past next run time gives zero delay: next 1000 ms and now
        // 1500 ms gives 0 rather than -500.
        val initialDelay = (nextRunTime - nowMs).coerceAtLeast(0L)

        // Report worker: one-time for focus mode or overrides, periodic otherwise
        if (settings.mode == ChatEvent.FOCUS || settings.overrides.isNotEmpty()) {
            // Only one of the two report names should stay active, so each branch cancels the
            // other branch's name first.
            workManager.cancelUniqueWork("notif_report")
            val workRequest = OneTimeWorkRequest.Builder(ReportWorker::class.java)
                .setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
                .build()
            // REPLACE drops any pending one-shot, so the newly computed delay takes effect.
            workManager.enqueueUniqueWork(
                "notif_report_oneshot",
                ExistingWorkPolicy.REPLACE,
                workRequest,
            )
        } else {
            workManager.cancelUniqueWork("notif_report_oneshot")
            val workRequest = PeriodicWorkRequest.Builder(
                ReportWorker::class.java,
                settings.interval,
                TimeUnit.MINUTES,
                15,
                TimeUnit.MINUTES,
            )
                .setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
                .build()
            // UPDATE changes the existing periodic job's spec in place, so a changed interval is
            // applied without cancelling that job.
            workManager.enqueueUniquePeriodicWork(
                "notif_report",
                ExistingPeriodicWorkPolicy.UPDATE,
                workRequest,
            )
        }

        // Tuning worker: daily, only when the battery is not low
        val tuningRequest = PeriodicWorkRequest.Builder(
            TuningWorker::class.java,
            24, TimeUnit.HOURS,
            2, TimeUnit.HOURS,
        )
            .setConstraints(
                Constraints.Builder()
                    .setRequiresBatteryNotLow(true)
                    .build()
            )
            .setInitialDelay(
                LocalDateTime.now().let { now ->
                    Duration.between(
                        now,
                        DateUtils.atTuningTime(now.toLocalDate())
                            .let { if (it.isAfter(now)) it else DateUtils.nextDay(it) }
                    )
                        .toMillis()
                },
                TimeUnit.MILLISECONDS,
            )
            .build()
        // The delay runs from now to today's tuning time, or to DateUtils.nextDay of it once that
        // time has passed. With KEEP, an already enqueued job keeps its original schedule.
        workManager.enqueueUniquePeriodicWork(
            "notif_tuning",
            ExistingPeriodicWorkPolicy.KEEP,
            tuningRequest,
        )

        // Retention worker: daily
        val retentionRequest = PeriodicWorkRequest.Builder(
            RetentionWorker::class.java,
            24, TimeUnit.HOURS,
        )
            .build()
        // KEEP stops repeated scheduleWork calls from restarting the daily retention period.
        workManager.enqueueUniquePeriodicWork(
            "notif_retention",
            ExistingPeriodicWorkPolicy.KEEP,
            retentionRequest,
        )
    }

    /** Waits until the work [id] has finished (its body is workInfoQuery). */
    suspend fun awaitWork(id: UUID): Any? = workInfoQuery(this, id)

    fun cancelAll() {
        listOf(
            "notif_report",
            "notif_report_oneshot",
            "notif_report_now",
            "notif_snooze",
            "notif_tuning",
            "notif_retention",
        ).forEach { workManager.cancelUniqueWork(it) }
    }

    /**
     * Runs a report at once with force set to true, expedited when quota allows and otherwise as
     * normal work. REPLACE cancels an earlier pending immediate report.
     */
    fun enqueueReportNow(): UUID {
        val workRequest = OneTimeWorkRequest.Builder(ReportWorker::class.java)
            .setInputData(workDataOf("force" to true))
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .build()
        workManager.enqueueUniqueWork(
            "notif_report_now",
            ExistingWorkPolicy.REPLACE,
            workRequest,
        )
        return workRequest.id
    }
}
