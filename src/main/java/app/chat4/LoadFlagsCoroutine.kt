/*
 * Checks server health and records the result as isConnected; a failed check counts as
 * disconnected.
 */
package app.chat4

import kotlinx.coroutines.flow.update

internal suspend fun loadFlags(c: ChatViewModel2) {
    val healthResult = c.messageRepository.checkHealth()
    healthResult.onSuccess { isConnected -> c.uiState.update { it.copy(isConnected = isConnected) } }
    healthResult.exceptionOrNull()?.let { c.uiState.update { it.copy(isConnected = false) } }
}
