/*
 * Saves the stay-unlocked choice, then sets up encryption with the passphrase and returns its
 * result, rethrowing any failure.
 */
package app.cloudkey

internal suspend fun wrapPassphrase(vm: CloudKeyViewModel, stayUnlocked: Boolean, passphrase: String): Any? {
    val cloudHistoryRepository = vm.cloud
    cloudHistoryRepository.setStayUnlocked(stayUnlocked)
    return cloudHistoryRepository.setUpEncryption(passphrase).getOrThrow()
}
