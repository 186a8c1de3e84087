/*
 * Engine state that marks the given model as the one currently loading.
 */
package app.download

data class LoadingState(val model: ChatAction) : EngineState
