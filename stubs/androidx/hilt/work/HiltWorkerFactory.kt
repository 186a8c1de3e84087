// Stand-in for androidx.hilt:hilt-work, which no registry here serves: the WorkerFactory that builds each worker
// through the assisted factory registered under the worker's class name (none: WorkManager's default is used).
package androidx.hilt.work

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import javax.inject.Provider

interface WorkerAssistedFactory<T : ListenableWorker> {
    fun create(appContext: Context, params: WorkerParameters): T
}

class HiltWorkerFactory(
    private val workerFactories: Map<String, Provider<*>>,
) : WorkerFactory() {
    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
        (workerFactories[workerClassName]?.get() as WorkerAssistedFactory<*>?)?.create(appContext, workerParameters)
}
