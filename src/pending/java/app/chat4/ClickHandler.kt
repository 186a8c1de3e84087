/*
 * Dispatches a click by kind: 0 calls target as a no-argument callback, and any other value
 * disables a CloudKeyViewModel's cloud and resets its dialog.
 */
package app.chat4

import app.cloudkey.CloudKeyViewModel
import app.cloudkey.UnlockMethod

internal class ClickHandler(private val target: Any, private val kind: Int) {
    fun handleClick(annotation: L0.l) {
        when (kind) {
            0 -> {
                val callback = target as () -> Unit
                callback()
            }
            else -> {
                val vm = target as CloudKeyViewModel
                vm.cloud.setEnabled(false)
                vm.setDialog(UnlockMethod.NONE)
            }
        }
    }
}
