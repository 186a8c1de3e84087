package keys

import android.content.Context
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.MutableState
import app.chat2.Locked
import app.cloudkey.CloudKeyViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The sidebar's library link: the drawer closes; a locked chat history asks to be unlocked first, else [onOpen] runs. */
class CloudKeyAction(
    private val scope: CoroutineScope,
    private val cloudKey: CloudKeyViewModel,
    private val context: Context,
    private val onOpen: () -> Any?,
    private val drawer: DrawerState,
    private val cloudState: MutableState<*>,
) : () -> Unit {
    override fun invoke() {
        scope.launch { drawer.close() }
        if (cloudState.value is Locked) cloudKey.openKeyDialog() else onOpen()
    }
}
