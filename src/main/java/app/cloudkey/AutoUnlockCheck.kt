/*
 * Unlocks with the saved device key and throws a message for the user if that fails; on success,
 * with rememberChoice, it also saves auto_unlock as true.
 */
package app.cloudkey

internal suspend fun autoUnlockCheck(vm: CloudKeyViewModel, rememberChoice: Boolean) {
    val cloudHistoryRepository = vm.cloud
    val unlocked = cloudHistoryRepository.tryAutoUnlock()
    if (!unlocked) {
        throw IllegalStateException("The saved key didn't work \u2014 enter your passphrase")
    }
    if (rememberChoice) {
        cloudHistoryRepository.keyVault.prefs.edit().putBoolean("auto_unlock", true).apply()
    }
}
