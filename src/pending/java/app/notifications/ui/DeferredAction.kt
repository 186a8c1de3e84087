/*
 * Runs one of two deferred actions chosen by variant. Variant 0 launches a silent fetch for a
 * package on the view model's scope. Any other variant stores a folder's id into a string state.
 */
package app.notifications.ui

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.util.Folder
import kotlinx.coroutines.launch

internal class DeferredAction(
    private val variant: Int,
    @JvmField val first: Any,
    @JvmField val second: Any,
) : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
        when (variant) {
            0 -> {
                val viewModel = first as VoiceAssistantViewModel
                val pkg = second as String
                // The launch returns at once; the fetch is cancelled if the view model is cleared.
                viewModel.viewModelScope.launch { viewModel.silentFetch(pkg) }
            }
            else -> second.let { (it as MutableState<String>).value = (first as Folder).id }
        }
    }
}
