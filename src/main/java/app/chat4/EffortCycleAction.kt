/*
 * Serves as a no-argument callback: kind 0 advances the effort level held in the state, any other
 * kind negates a Boolean held there, and the result is applied in a coroutine on the view model's
 * scope.
 */
package app.chat4

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.ixrovio.rai.data.models.EffortLevel
import kotlinx.coroutines.launch

class EffortCycleAction(
    private val owner: HomeViewModel,
    private val stateValue: MutableState<Any?>,
    private val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                // Moves to the next effort level, wrapping around after the last one.
                val options = EffortLevel.entries
                val current = stateValue.value as EffortLevel?
                val index = (EffortLevel.entries.indexOf(current) + 1) % EffortLevel.entries.size
                val newValue = options[index]
                owner.viewModelScope.launch {
                    EffortLevelUpdate(owner, newValue).run()
                }
            }

            else -> {
                val current = stateValue.value as Boolean
                val newValue = !current
                owner.viewModelScope.launch {
                    ToggleSettingTask(owner, newValue).run()
                }
            }
        }
    }
}
