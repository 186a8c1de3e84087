package app.facts

import androidx.lifecycle.ViewModel
import app.billing.MemoryManager

class StatusViewModel(
    internal val memory: MemoryManager,
) : ViewModel() {
    /**
     * This is the same state holder the memory manager updates, exposed directly.
     */
    val repository = memory.stateHolder
}
