/*
 * Chooses the view model by the constructor's kind rather than by modelClass: 0 gives
 * SimpleViewModel, 1 gives j0_2(true) and any other value gives NudgeKind.
 */
package app.viewmodel

import androidx.fragment.app.j0_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.state.NudgeKind

class ViewModelFactory(val kind: Int) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when (kind) {
            0 -> SimpleViewModel()
            1 -> j0_2(true)
            else -> NudgeKind()
        } as T
    }
}
