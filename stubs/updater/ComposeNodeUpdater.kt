// Bridges a made-up name to the library: the key-hash write of Updater.set, once the caller has seen it changed.
package updater

import androidx.compose.runtime.Composer

object ComposeNodeUpdater {
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun updateKeyHash(hash: Int, composer: Composer, value: Int, setter: Function2<*, *, *>) {
        composer.updateRememberedValue(value)
        composer.apply(value, setter as Any?.(Int) -> Unit)
    }
}
