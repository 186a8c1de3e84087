// Bridges minified names to the library: WorkManager's `a(name)` is cancelUniqueWork and `b(name, request)` the
// one-request enqueueUniqueWork replacing unfinished work of the same name (the same minified method as
// com.ixrovio.rai.notifications.report's bridge).
package app.feature.usage

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.WorkManager

internal fun WorkManager.a(uniqueWorkName: String): Operation = cancelUniqueWork(uniqueWorkName)

internal fun WorkManager.b(uniqueWorkName: String, request: OneTimeWorkRequest): Operation =
    enqueueUniqueWork(uniqueWorkName, ExistingWorkPolicy.REPLACE, request)
