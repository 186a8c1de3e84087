package app.billing

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Tells the app that the user's token allowance is spent (navigation provider 53). Billing emits
 * on every HTTP 402 with tryEmit and ignores the result; the chat view model collects and only
 * reacts to the emission, not to its value.
 */
class TokenLimitManager {
    /** One buffered slot, so a tryEmit from a non-suspending caller is not lost while a collector runs. */
    val events = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
}
