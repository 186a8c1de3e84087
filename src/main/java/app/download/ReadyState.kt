/*
 * Engine state for a loaded model; GenerateResponseJob skips its loading notice only when this
 * model matches.
 */
package app.download

data class ReadyState(val model: ChatAction) : EngineState
