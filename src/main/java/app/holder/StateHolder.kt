package app.holder

// Keeps the given factory without invoking it.
class StateHolder(init: () -> Any) {
    /**
     * Stored uncalled; each caller runs the factory when it invokes state.
     */
    val state: () -> Any = init
}
