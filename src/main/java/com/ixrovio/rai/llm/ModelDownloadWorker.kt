/*
 * Runs as a WorkManager worker that downloads one on-device model file, named by the "model" input
 * key, into a resumable partial file, checks free space, verifies the SHA-256, and renames the
 * result into place. doWork records the key in activeDownloadKeys while it runs, and runDownload
 * publishes progress data ("done", "total", and "phase" during verify) and refreshes a foreground
 * notification when promotion succeeded. A failure carries an "error" message in its output data.
 * An interrupted download returns retry while it keeps growing, and a stall count kept in
 * SharedPreferences, tagged with the work id, ends the work after MAX_STALL_ATTEMPTS attempts in a
 * row without growth.
 */
package com.ixrovio.rai.llm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.StatFs
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import app.download.ChatAction
import app.download.ModelFileDownloader
import app.download.ModelFiles
import app.download.downloadModel

import com.ixrovio.rai.MainActivity
import com.ixrovio.rai.R

import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ModelDownloadWorker(
    ctx: Context,
    params: WorkerParameters,
) : CoroutineWorker(ctx, params) {

    /**
     * Nullable; when the input key gives no action, doWork fails at once without downloading.
     */
    private val request = ChatAction.find(params.inputData.getString("model"))
    internal val model: ChatAction? get() = request
    /**
     * Offsets by the action's ordinal so each model has its own notification, for example ordinal
     * 2 gives 7302, and a null request falls back to 7300.
     */
    private val notificationId = 7300 + (request?.ordinal ?: 0)

    /**
     * Runs on the IO dispatcher because StatFs, file lengths, the network copy and the rename are
     * all blocking calls.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        downloadModel()
    }

    /**
     * WorkManager can request this before doWork runs; with no request it falls back to DEFAULT at
     * 0%.
     */
    override suspend fun getForegroundInfo() =
        createForegroundInfo(request ?: ChatAction.DEFAULT, 0, indeterminate = false)

    private fun createForegroundInfo(
        action: ChatAction,
        progress: Int,
        indeterminate: Boolean,
    ): ForegroundInfo {
        val ctx = applicationContext
        val nm = ctx.getSystemService(NotificationManager::class.java)!!
        // Notification channels exist only from Android O, and the lookup keeps the channel from
        // being created again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            nm.getNotificationChannel(CHANNEL) == null
        ) {
            nm.createNotificationChannel(
                NotificationChannel(
                    CHANNEL,
                    ctx.getString(R.string.dl_channel_name),
                    NotificationManager.IMPORTANCE_LOW,
                ),
            )
        }
        // Tapping the notification opens MainActivity; Android 12 and later require an explicit
        // mutability flag on PendingIntents.
        val open = PendingIntent.getActivity(
            ctx,
            0,
            Intent(ctx, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE,
        )
        val notification = NotificationCompat.Builder(ctx, CHANNEL)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(ctx.getString(R.string.dl_notification_title, action.displayName))
            .setContentText(
                if (indeterminate) {
                    // The indeterminate state shows the verifying text, and otherwise the text
                    // reads like "42%  ·  <size>".
                    ctx.getString(R.string.dl_verifying)
                } else {
                    "$progress%  ·  ${action.formatSize()}"
                },
            )
            .setProgress(100, progress, indeterminate)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setContentIntent(open)
            .build()
        // From Android Q a foreground worker must declare a service type, here data sync.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(
                notificationId,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC,
            )
        } else {
            ForegroundInfo(notificationId, notification)
        }
    }

    internal suspend fun runDownload(action: ChatAction): Result {
        val files = ModelFiles(applicationContext)
        val target = files.modelFile(action)
        // A model that is already complete succeeds with no space check and no network use.
        if (files.isComplete(action)) return Result.success()
        // A model the catalogue gives no source or checksum for cannot be downloaded: it fails
        // at once with its own error.
        val source = action.url
        val sha256 = action.sha256
        if (source == null || sha256 == null) {
            return Result.failure(
                workDataOf("error" to "${action.displayName} has no download source."),
            )
        }

        // Keep 200 MiB free beyond what the rest of the download needs.
        val available = StatFs(files.modelDir.path).availableBytes
        val part = files.partFile(action)
        // Counts only the bytes still missing: with expectedSize 2,000,000,000 and 500,000,000
        // already in the part file, required is 1,500,000,000 + 209,715,200 = 1,709,715,200.
        val required = action.sizeBytes - part.length() + 209_715_200L
        if (available < required) {
            return Result.failure(
                workDataOf(
                    "error" to "Not enough space. ${action.displayName} needs ${action.formatSize()} free.",
                ),
            )
        }

        // Promoting to foreground can be refused; the download then continues in the background.
        @Suppress("TooGenericExceptionCaught")
        val foregroundAllowed = runCatching { setForeground(createForegroundInfo(action, 0, false)) }
            .onFailure { Log.w(TAG, "foreground not allowed now, downloading in the background: ${it.message}") }
            .isSuccess

        // Built with the action's size, URL and SHA-256, the same values later used by
        // verifyChecksum.
        val downloader = ModelFileDownloader(
            totalSize = action.sizeBytes,
            source = source,
            expectedSha256 = sha256,
        )
        // Taken before the attempt, so the retry logic can tell whether this run added any bytes.
        val partBefore = part.length()
        try {
            downloader.downloadUntilComplete(
                partFile = part,
                onProgress = { done: Long ->
                    setProgress(workDataOf("done" to done, "total" to action.sizeBytes))
                    if (foregroundAllowed) {
                        // coerceAtLeast(1) avoids dividing by zero, and the product stays a Long
                        // until toInt; done 750 of 1,000 gives 75.
                        val percent = (done * 100 / action.sizeBytes.coerceAtLeast(1)).toInt()
                        // A refused notification update is ignored so it never stops the download.
                        runCatching { setForeground(createForegroundInfo(action, percent, false)) }
                    }
                },
            )
            // Report the verify phase before checking the checksum.
            setProgress(
                workDataOf(
                    "done" to action.sizeBytes,
                    "total" to action.sizeBytes,
                    "phase" to "verify",
                ),
            )
            if (foregroundAllowed) {
                // Percent 100 with the indeterminate flag shows the verifying text while the
                // checksum runs.
                runCatching { setForeground(createForegroundInfo(action, 100, true)) }
            }
            // A checksum mismatch fails permanently rather than retrying.
            if (!downloader.verifyChecksum(part)) {
                Log.e(TAG, "${action.id}: checksum mismatch, file removed")
                return Result.failure(
                    workDataOf("error" to "The download was damaged. Try again."),
                )
            }
            // renameTo reports failure with false, so a failed rename ends as a failure rather
            // than success.
            if (!part.renameTo(target)) {
                return Result.failure(
                    workDataOf("error" to "Could not save the model."),
                )
            }
            // Success is returned only after both verification and rename have passed.
            return Result.success()
        } catch (e: IOException) {
            // Only IOException falls through to the stall logic; any other exception leaves doWork
            // uncaught.
            Log.w(TAG, "${action.id}: download interrupted at ${part.length()} bytes: ${e.message}")
        }

        // Retry only while the download makes progress; progress resets the stall count.
        val madeProgress = part.length() > partBefore
        // Stall counts live in their own preferences file, with one entry per model key.
        val prefs = applicationContext
            .getSharedPreferences("model_download_stalls", Context.MODE_PRIVATE)
        // Any growth of the part file resets the count to 0, and 0 stays under the limit, so the
        // work retries.
        val attempts = if (madeProgress) {
            0
        } else {
            // Entries have the form "<work id>:<count>", and a count is continued only for the
            // same work id; "<id>:3" becomes 4, while a new id starts at 1.
            val stored = prefs.getString(action.id, null)?.split(':')
            (if (stored?.size == 2 && stored[0] == id.toString()) {
                stored[1].toIntOrNull() ?: 0
            } else {
                0
            }) + 1
        }
        // Written after every interrupted attempt, so the next retry of this work can read it.
        prefs.edit().putString(action.id, "$id:$attempts").apply()
        // With the limit at 8, stalled attempts 1 to 7 retry and the eighth in a row fails.
        return if (attempts < MAX_STALL_ATTEMPTS) {
            Result.retry()
        } else {
            Result.failure(
                workDataOf("error" to "The download keeps failing. Check the connection and try again."),
            )
        }
    }

    companion object {
        /** Attempts without measurable progress before giving up. */
        private const val MAX_STALL_ATTEMPTS = 8
        private const val CHANNEL = "ondevice_downloads"
        private const val TAG = "ModelDownload"

        /**
         * A process-wide concurrent map, so any thread can read or write it.
         */
        val downloadStates = ConcurrentHashMap<String, Any>()

        /** Model keys whose downloads are currently executing in this process. */
        val activeDownloadKeys: MutableSet<String> = ConcurrentHashMap.newKeySet()
    }
}
