/*
 * Publishes download progress to WorkManager on every call and, while a shared flag stays true,
 * also refreshes the foreground notification with a percentage.
 */
package app.download

import androidx.work.workDataOf
import com.ixrovio.rai.llm.ModelDownloadWorker
import kotlin.jvm.internal.Ref.BooleanRef

// Publishes download progress; stops updating the foreground notification after it fails once.
internal class ProgressReporter(
    private val worker: ModelDownloadWorker,
    private val model: ChatAction,
    private val successFlag: BooleanRef,
) {
    suspend operator fun invoke(done: Long) {
        val total = model.totalSize
        worker.setProgress(
            workDataOf(
                "done" to done,
                "total" to total,
                "phase" to "download",
            ),
        )

        // The flag is a shared reference, so after one failed notification update, later calls
        // skip the notification.
        if (!successFlag.element) {
            return
        }

        successFlag.element =
            runCatching {
                // Example: 50 of 200 bytes gives 25; a zero total makes the division throw, which
                // runCatching turns into false.
                val percent = (done * 100 / total).toInt()
                worker.setForeground(
                    worker.createForegroundInfo(
                        model = model,
                        progress = percent,
                        indeterminate = false,
                    ),
                )
            }.isSuccess
    }
}
