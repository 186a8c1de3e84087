/*
 * Engine state holding the model that failed, along with the failure message.
 */
package app.download

data class FailedState(val model: ChatAction, val message: String) : EngineState
