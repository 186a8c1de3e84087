package app.chat2

import app.embedding2.RagContext
import com.ixrovio.rai.data.models.DeviceContext

/**
 * What ChatRepository2.collectContext gathers for one chat turn (ParallelResults and
 * chatReplyCoroutine are the older shapes): the device facts, the email context, the motion state,
 * the past messages retrieved for the query, and checkAvailability's pair: the on-device model
 * answers, and it answers as the offline fallback, which adds the local footer.
 */
data class TurnContext(
    val device: DeviceContext,
    val emailContext: String?,
    val motionState: String?,
    val memory: RagContext?,
    val onDevice: Boolean,
    val appendFooter: Boolean,
)
