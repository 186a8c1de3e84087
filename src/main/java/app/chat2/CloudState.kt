package app.chat2

/**
 * State of the chat-history key, as CloudHistoryRepository.encryptionStateFlow holds it:
 * SingletonC while signed out or not yet checked, SingletonA when the account has no key set up,
 * SingletonB when the server can't be reached and no envelope is cached, Locked(envelope) when a
 * key exists but the DEK is not held, SingletonD once unlocked. Not sealed, because the singleton
 * states are Java classes.
 */
abstract class CloudState {
    /** True while the state is not yet known (SingletonC). */
    val isLoading: Boolean get() = this is SingletonC

    /** True when the account has a key, locked or unlocked. */
    val isEnabled: Boolean get() = this is SingletonD || this is Locked
}
