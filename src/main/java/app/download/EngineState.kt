package app.download

/**
 * State of the on-device engine held by ModelLoader: IdleState, LoadingState, ReadyState or
 * FailedState.
 */
interface EngineState
