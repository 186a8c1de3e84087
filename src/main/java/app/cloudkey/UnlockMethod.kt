package app.cloudkey

import app.work.ListUtils

/** The dialogs of the cloud key screen that carry no data; ShowRecoveryKey carries the key. */
sealed class UnlockMethod(val name: String) : ListUtils() {
    private class Named(name: String) : UnlockMethod(name)

    override fun toString(): String = name

    companion object {
        @JvmField val NONE: UnlockMethod = Named("NONE")
        @JvmField val SET_UP: UnlockMethod = Named("SET_UP")
        @JvmField val UNLOCK: UnlockMethod = Named("UNLOCK")
        @JvmField val ENTER_PASSPHRASE: UnlockMethod = Named("ENTER_PASSPHRASE")
        @JvmField val RECOVERY: UnlockMethod = Named("RECOVERY")
        @JvmField val BIOMETRIC: UnlockMethod = Named("BIOMETRIC")
        /** The dialog DispatchAction 3 and 13 open: E2EModalContent's "Use recovery key", which ChatLockContent draws as RECOVERY. */
        @JvmField val UNAVAILABLE: UnlockMethod = RECOVERY
        @JvmField val METHODS_LIST: UnlockMethod = Named("METHODS_LIST")
        @JvmField val RESET: UnlockMethod = Named("RESET")
        @JvmField val NEW_PASSPHRASE: UnlockMethod = Named("NEW_PASSPHRASE")
        @JvmField val OFFER_BIOMETRIC: UnlockMethod = Named("OFFER_BIOMETRIC")
        /** Asks before the chats are locked on this device (see [CloudKeyViewModel.enableLock]). */
        @JvmField val LOCK: UnlockMethod = Named("LOCK")
    }
}
