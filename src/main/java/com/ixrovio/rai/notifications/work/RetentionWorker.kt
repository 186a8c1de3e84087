/*
 * Deletes expired events and then events and reports older than thirty days in one background
 * pass, reporting success when it finishes.
 */
package com.ixrovio.rai.notifications.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.cache3.NotifRepository
import markers.ApplyResult

/** Prunes stored events and reports: expired events now, events and reports older than 30 days. */
@ApplyResult
class RetentionWorker(ctx: Context, params: WorkerParameters, private val repo: NotifRepository)
    : CoroutineWorker(ctx, params) {
    override suspend fun doWork(): Result {
        val now = System.currentTimeMillis()
        // One day is 86,400,000 ms, so 30 * day is 2,592,000,000, beyond Int range, which the Long
        // literals keep from overflowing.
        val day = 24L * 60L * 60L * 1000L
        repo.events.deleteExpired(now)
        repo.events.deleteOlderThan(now - 30 * day)
        repo.reports.deleteOlderThan(now - 30 * day)
        return Result.success()
    }
}
