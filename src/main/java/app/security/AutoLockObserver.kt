/*
 * Stamps the elapsed-realtime clock in b and, if the stored preference is 0 while a data key is
 * held, clears the vault session at once. d takes and resets that stamp, then clears the session
 * only when the preference is positive, a stamp exists, a key is held and enough time has passed.
 */
package app.security

import android.os.SystemClock
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.e_2
import cloud.CloudManager
import inject.LazyProvider

/**
 * Triggers the lock after the app has been in background for the configured
 * auto-lock timeout in minutes. 0 = lock immediately on background.
 */
class AutoLockObserver(val cloudLazy: LazyProvider<CloudManager>) : e_2 {
    var backgroundedAt = 0L

    val vault: CloudManager get() = cloudLazy.get()

    override fun b(owner: LifecycleOwner) {
        backgroundedAt = SystemClock.elapsedRealtime()
        val minutes = vault.keyVault.prefs.getInt("autolock_minutes", 5)
        if (minutes == 0 && vault.keyVault.hasDek()) vault.clearSession()
    }

    override fun d(owner: LifecycleOwner) {
        val minutes = vault.keyVault.prefs.getInt("autolock_minutes", 5)
        // Resetting here means a second d with no b in between finds 0 and skips the check.
        val was = backgroundedAt.also { backgroundedAt = 0L }
        if (minutes > 0 && was != 0L && vault.keyVault.hasDek()) {
            val elapsed = SystemClock.elapsedRealtime() - was
            // With the default of 5 minutes the limit is 300000 ms, so 299999 ms keeps the
            // session.
            if (elapsed >= minutes * 60_000L) {
                val elapsedSeconds = elapsed / 1000
                vault.clearSession()
            }
        }
    }
}
