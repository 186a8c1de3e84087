/*
 * Creates a worker when the work manager's Hilt factory asks for one. Each call reads the
 * component from the provider, then switches on the kind fixed at construction. The worker's
 * dependencies are fetched from the component's providers at that moment and cast to its
 * constructor's types. The notification repository from provider2 goes to all three workers, and
 * an unknown kind throws AssertionError carrying the kind.
 */
package app.navigation

import android.content.Context
import androidx.hilt.work.WorkerAssistedFactory
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.cache3.NotifRepository
import app.chat3.ReportComposer
import app.chat3.ReportNotifier
import app.notes.NotificationScheduler
import chat.ProseService
import com.ixrovio.rai.notifications.work.ReportWorker
import com.ixrovio.rai.notifications.work.RetentionWorker
import com.ixrovio.rai.notifications.work.TuningWorker

/**
 * Assisted factory of the three workers (graph indices 0, 25 and 26): kind 0 builds ReportWorker, 1
 * RetentionWorker and 2 TuningWorker, each with its dependencies from the singleton graph.
 */
class AssistedFactoryImpl(private val provider: ComponentProvider, private val kind: Int) :
    WorkerAssistedFactory<ListenableWorker> {

    override fun create(appContext: Context, params: WorkerParameters): ListenableWorker {
        val component = provider.component
        return when (kind) {
            // Only this worker needs the report composer, scheduler and notifier, and the
            // arguments must keep its constructor's order.
            0 -> ReportWorker(
                appContext, params,
                component.provider1.get() as ReportComposer,
                component.provider2.get() as NotifRepository,
                component.provider24.get() as NotificationScheduler,
                component.provider12.get() as ReportNotifier,
            )
            1 -> RetentionWorker(appContext, params, component.provider2.get() as NotifRepository)
            // The tuning worker also takes the prose service from provider13.
            2 -> TuningWorker(appContext, params, component.provider2.get() as NotifRepository, component.provider13.get() as ProseService)
            else -> throw AssertionError(kind)
        }
    }
}
