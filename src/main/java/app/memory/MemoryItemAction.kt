package app.memory

import androidx.compose.runtime.MutableState
import app.billing.Item

/** The memory fact card's title click (settings2.ScreenContent kind 0, the only caller, passes [kind] 19): [state] takes the fact, which opens its editor. */
class MemoryItemAction(val kind: Int, val item: Item, val state: MutableState<Any?>) : () -> Unit {
    override fun invoke() {
        state.value = item
    }
}
