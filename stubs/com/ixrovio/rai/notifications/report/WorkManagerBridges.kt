// Bridges minified names to the library: WorkManager's `b(name, request)` as the minified build called it,
// androidx.work's enqueueUniqueWork for one request, replacing unfinished work of the same name.
package com.ixrovio.rai.notifications.report

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.WorkManager

internal fun WorkManager.b(uniqueWorkName: String, request: OneTimeWorkRequest): Operation =
    enqueueUniqueWork(uniqueWorkName, ExistingWorkPolicy.REPLACE, request)
