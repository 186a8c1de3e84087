/*
 * Wraps four pieces of ChatStore logic as a no-argument function, chosen by kind: returning the
 * store's tokens, telling whether the current process is the app's main process, dropping the
 * cached session and bumping the version counter when the session changed, and building the
 * CachedFileEntry that names the database file and key for the session's mode. The result type is
 * Any?, so callers must cast it to what their kind returns.
 */
package app.chat

import android.app.Application
import android.os.Build
import app.security.SealCrypto
import java.io.File

class DatabaseLambda(
    private val kind: Int,
    private val owner: ChatStore
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return owner.tokens
            1 -> return try {
                // On Android P and newer the framework reports the name; older versions read
                // /proc/self/cmdline and pass its text through S5.n_2.g1 with the NUL and space
                // characters.
                val processName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Application.getProcessName() else S5.n_2.g1(File("/proc/self/cmdline").readText(), '\u0000', ' ')
                // If we can't determine the process (null), assume the critical main process
                processName.isNullOrBlank() || processName == owner.context.packageName
            } catch (_: Throwable) {
                // Any failure counts as the main process, the same answer given for a null or
                // blank name.
                true
            }
            2 -> {
                // Drop the cached handle; bump the version unless the active session
                // still matches the current one.
                owner.cachedSession = null
                val active = owner.activeSession
                // Example: with no active session, or one whose state no longer matches, version 4
                // becomes 5, so anything observing the value sees a change.
                if (active == null || !active.state.matches(owner.currentSession(true))) {
                    owner.version.value = owner.version.value + 1
                }
                return Unit
            }
            else -> {
                val session = owner.currentSession(false)
                val filesDir = owner.context.filesDir
                val cache = when (session.mode) {
                    KeyMode.DEVICE -> CachedFileEntry(id = "device#${owner.retryCount}", file = File(filesDir, "vector_store.db"), key = owner.deviceKey, backupFile = null, tag = null)
                    KeyMode.KEYED -> {
                        // KEYED mode needs a non-null String userId and a ByteArray key; anything
                        // else makes these casts throw.
                        val user = session.userId as String
                        val debugLabel = "keyed:$user:${System.identityHashCode(session.key as ByteArray)}#${owner.retryCount}"
                        // Each character other than a letter, digit, underscore or hyphen becomes
                        // an underscore, so user "a.b@c" maps to chat_vectors_u_a_b_c.db.
                        val inbox = File(filesDir, "chat_vectors_u_${user.replace("[^A-Za-z0-9_-]".toRegex(), "_")}.db")
                        val accountPass = SealCrypto.deriveStoreKey(session.userId as String, session.key as ByteArray)
                        CachedFileEntry(
                            id = debugLabel,
                            file = inbox,
                            key = accountPass,
                            backupFile = File(filesDir, "vector_store.db"),
                            tag = owner.deviceKey
                        )
                    }
                    KeyMode.LOCKED -> {
                        val user = session.userId as String?
                        val debugLabel = "locked:$user#${owner.retryCount}"
                        // LOCKED mode gives an entry with no database file and no backup file, so
                        // there is nothing to open.
                        CachedFileEntry(
                            id = debugLabel,
                            file = null,
                            key = "",
                            backupFile = null,
                            tag = null
                        )
                    }
                }
                return cache
            }
        }
    }
}
