/*
 * Collects the owner's key state flow, handing each emission to a MultiEmitCollector that shares
 * an initially empty job reference.
 */
package app.chat

import app.notifications.ui.MultiEmitCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref

suspend fun CoroutineScope.collectUserFlow(
    owner: ChatStore
) {
    val startupJob = Ref.ObjectRef<Job?>()
    owner.keys.state.collect(
        MultiEmitCollector(this, startupJob, owner)
    )
}
