/*
 * Waits for the store's database, records it in the shared state ref, and collects the transformed
 * flow of it into the collector.
 */
package app.chat

import com.ixrovio.rai.data.local.ChatDatabase
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DatabaseFlowSource(
    private val store: ChatStore,
    private val state: Ref.ObjectRef<ChatDatabase?>,
    private val transform: (ChatDatabase) -> Flow<Any?>,
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        val database = store.awaitDatabase()
        // StoreSwitchHandler compares this recorded database with the active session's.
        state.element = database
        val source = transform(database)
        source.collect(collector)
    }
}
