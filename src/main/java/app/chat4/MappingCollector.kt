package app.chat4

import com.ixrovio.rai.data.models.MessageEntity
import app.selection.SelectableItem
import com.ixrovio.rai.data.models.AuthState
import com.ixrovio.rai.data.models.LegalStatus
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each collected value according to [kind] and passes the result to [downstream].
 */
class MappingCollector(
    private val downstream: FlowCollector<Any?>,
    private val kind: Int,
) : FlowCollector<Any?> {
    /**
     * List casts check only the list itself; a wrong element type throws ClassCastException later,
     * inside filter or map.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // Any kind other than 0, 1 or 2 takes the last branch and emits only the first entity.
        when (kind) {
            0 -> {
                // Legal status of the signed-in user's profile, or null when not authenticated.
                val state = value as AuthState
                val legal: LegalStatus? = (state as? AuthState.Authenticated)?.profile?.legal
                downstream.emit(legal)
            }
            1 -> {
                // Values of the selected items only.
                val items = value as List<SelectableItem>
                downstream.emit(items.filter { it.selected }.map { it.value })
            }
            2 -> {
                val entities = value as List<MessageEntity>
                downstream.emit(entities.map { it.toChatMessage() })
            }
            else -> {
                // An empty list emits null instead of throwing.
                val entity = (value as List<MessageEntity>).firstOrNull()
                downstream.emit(entity?.toChatMessage())
            }
        }
    }
}
