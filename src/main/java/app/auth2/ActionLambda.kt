package app.auth2

import androidx.lifecycle.viewModelScope
import app.chat4.HomeViewModel
import app.chat4.SelectModelTask
import com.ixrovio.rai.data.models.ChatModel
import kotlinx.coroutines.launch

/** Kind 9 chooses the cloud model [value] on the home view model [owner] (SelectModelTask). */
class ActionLambda(val kind: Int, val owner: Any, val value: Any) : () -> Unit {
    override fun invoke() {
        val home = owner as HomeViewModel
        home.viewModelScope.launch { SelectModelTask(home, value as ChatModel).run() }
    }
}
