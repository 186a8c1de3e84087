package app.chat

import com.ixrovio.rai.data.local.ChatDatabase
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * Collects the transformed flow of the open database. A failure is rethrown while that database is still the active one and only logged once the store has switched away from it.
 */
class SwitchingQuery(
    private val store: ChatStore,
    private val transform: (ChatDatabase) -> Flow<Any?>,
) {
    suspend fun collect(collector: FlowCollector<Any?>, version: Int) {
        // The flow source fills this once a database is obtained, and the handler reads it to
        // decide whether the failure came from the currently active database.
        val state = Ref.ObjectRef<ChatDatabase?>()
        val flowSource = DatabaseFlowSource(store, state, transform)
        val handler = StoreSwitchHandler(state, store)
        flow<Any?> { flowSource(this) }
            .catch { e -> handler(e) }
            .collect(collector)
    }
}
