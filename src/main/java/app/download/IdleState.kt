package app.download

/** Engine state with no model loaded. */
object IdleState : EngineState
