package app.notes

import kotlinx.coroutines.flow.first
import java.util.UUID

internal suspend fun workInfoQuery(notificationScheduler: NotificationScheduler, workRequestId: UUID): Any? {
    // Null emissions for an unknown id never match, so waiting continues.
    val workInfoFlow = notificationScheduler.workManager.getWorkInfoByIdFlow(workRequestId)
    // Suspends until the work with this id has finished
    return workInfoFlow.first { workInfo -> workInfo?.state?.isFinished == true }
}
