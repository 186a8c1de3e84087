package app.common

import androidx.compose.runtime.MutableState

/** Flips a Boolean [state] (settings2.ScreenContent's consent row, the only caller, passes [kind] 27). */
class StateToggle(val kind: Int, val state: MutableState<Any?>) : () -> Unit {
    override fun invoke() {
        state.value = !(state.value as Boolean)
    }
}
