/*
 * Handles three broadcast actions for the report notification and ignores any other action. One
 * asks the scheduler for an immediate report, and one queues a one-off TuningWorker request. The
 * third removes the shown notification, then queues a ReportWorker delayed by sixty minutes with
 * force and snooze flags.
 */
package com.ixrovio.rai.notifications.report

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.workDataOf

import com.ixrovio.rai.notifications.work.ReportWorker
import com.ixrovio.rai.notifications.work.TuningWorker

import dagger.hilt.android.AndroidEntryPoint

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import app.chat3.ReportNotifier
import app.notes.NotificationScheduler

/** Actions du rapport. */
@AndroidEntryPoint
class ReportNotificationReceiver : Hilt_ReportNotificationReceiver() {

    @Inject lateinit var scheduler: NotificationScheduler
    @Inject lateinit var notifier: ReportNotifier

    override fun onReceive(context: Context, intent: Intent) {
        // This call must stay first: the generated Hilt base class injects scheduler and notifier
        // here, so using them earlier would hit uninitialised lateinit fields.
        super.onReceive(context, intent)
        when (intent.action) {
            "com.ixrovio.rai.notif.REPORT_NOW" ->
                scheduler.enqueueReportNow()                    // rapport immédiat
            "com.ixrovio.rai.notif.RUN_TUNING" ->
                scheduler.workManager.b(
                    "notif_tuning_now",
                    OneTimeWorkRequestBuilder<TuningWorker>().build(),
                ) // re-calibration à la demande
            "com.ixrovio.rai.notif.SNOOZE" -> {
                notifier.getNotificationManager().cancel(4101)       // efface la notif du rapport
                // The delay counts from enqueue time, and both boolean flags reach the worker
                // through its input data.
                scheduler.workManager.b(
                    "notif_snooze",
                    OneTimeWorkRequestBuilder<ReportWorker>()
                        .setInitialDelay(60, TimeUnit.MINUTES)
                        .setInputData(
                            workDataOf("force" to true, "snooze" to true),
                        )
                        .build(),
                )
            }
        }
    }
}
