/*
 * Turns the encryption setting, cloud key state and history flag into either a yes/no lock answer
 * or a single ProjectStatus.
 */
package app.chat2

suspend fun isLockedChat(
    isEncryptionEnabled: Boolean,
    cloudKeyState: CloudState,
    historyEnabled: Boolean
): Boolean {
    // True only when encryption is off, the key is unlocked (SingletonD) and history is on.
    return !isEncryptionEnabled && cloudKeyState is SingletonD && historyEnabled
}

suspend fun encryptionStatus(
    isEncryptionEnabled: Boolean,
    cloudKeyState: CloudState,
    historyEnabled: Boolean
): ProjectStatus {
    // Branches are tried in order: disabled encryption beats any key state, and history is checked
    // only when no listed key state matched.
    return when {
        !isEncryptionEnabled -> ProjectStatus.PRIVATE_MEMORY
        cloudKeyState is SingletonC -> ProjectStatus.CHECKING
        cloudKeyState is SingletonB -> ProjectStatus.OFFLINE
        cloudKeyState is SingletonA -> ProjectStatus.NOT_SET_UP
        cloudKeyState is Locked -> ProjectStatus.LOCKED
        !historyEnabled -> ProjectStatus.HISTORY_OFF
        else -> ProjectStatus.READY
    }
}
