/*
 * Saves the stay-unlocked choice first, then recovers with the key and rethrows any failure.
 */
package app.cloudkey

internal suspend fun changePassphrase(vm: CloudKeyViewModel, stayUnlocked: Boolean, key: String) {
    val cloudHistoryRepository = vm.cloud
    cloudHistoryRepository.setStayUnlocked(stayUnlocked)
    cloudHistoryRepository.recoverWithKey(key).getOrThrow()
}
