package app.util.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Applies a command to the shared state: either collects [upstream] into [state],
 * or resets [state] to [initialValue].
 */
class EmitCollector(val upstream: Flow<Any?>,
                    val state: MutableStateFlow<Any?>,
                    val initialValue: Any?,)  {
    suspend fun emit(chatReply: ChatReply) {
        when(chatReply){
            // Suspends until upstream completes.
            ChatReply.declarationNamesMatch -> upstream.collect(state)
            ChatReply.invalidAliases -> {}
            // Without an initial value, the replay cache is cleared and NullPointerException
            // thrown; otherwise state resets to initialValue.
            ChatReply.chromeInitFailed -> if (initialValue === StateFlows.UNINITIALIZED) { state.resetReplayCache(); throw NullPointerException() }else{state.value = initialValue}
        }
    }
}
