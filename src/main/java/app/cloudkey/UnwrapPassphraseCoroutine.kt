/*
 * Saves the stay-unlocked choice before unlocking with the passphrase; any unlock failure is
 * rethrown to the caller.
 */
package app.cloudkey

internal suspend fun unwrapPassphrase(vm: CloudKeyViewModel, stayUnlocked: Boolean, passphrase: String) {
    val cloudHistoryRepository = vm.cloud
    cloudHistoryRepository.setStayUnlocked(stayUnlocked)
    cloudHistoryRepository.unlockWithPassphrase(passphrase).getOrThrow()
}
