package drawer

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.material3.DrawerState
import app.chat2.SingletonD
import app.cloudkey.CloudKeyViewModel
import app.cloudkey.UnlockMethod
import app.cloudkey.enableLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A sidebar entry with its own target: the drawer closes, then kind 23 asks for the microphone (voice); 22 locks the open
 * chats (asking first with the lock prompt, unless its "Don't ask again" was ticked), or else opens the chat lock.
 */
class ScopedDrawerAction(private val scope: CoroutineScope, private val target: Any?, private val drawer: DrawerState, private val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        scope.launch { drawer.close() }
        if (kind == 23) (target as ActivityResultLauncher<String>).launch("android.permission.RECORD_AUDIO")
        else {
            val keys = target as CloudKeyViewModel
            if (keys.encryptionState.value !is SingletonD) keys.openKeyDialog()
            else if (keys.shouldSkipLockConfirm()) keys.enableLock()
            else keys.showDialog(UnlockMethod.LOCK)
        }
    }
}

/**
 * A sidebar entry: kind 16 (scope, unlocked, chat lock, drawer) closes the drawer and opens the chat lock; kind 15
 * (scope, drawer, context, action) closes the drawer and runs the action.
 */
class DrawerTask(private val scope: CoroutineScope, private val first: Any?, private val second: Any?, private val third: Any?, private val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        if (kind == 16) {
            scope.launch { (third as DrawerState).close() }
            (second as CloudKeyViewModel).openKeyDialog()
        } else {
            scope.launch { (first as DrawerState).close() }
            (third as () -> Any?)()
        }
    }
}
