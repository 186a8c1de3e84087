/*
 * Review state that carries a list of facts as MemoryUiState.
 */
package app.facts

data class Review(
    val facts: List<Any?>,
) : MemoryUiState()
