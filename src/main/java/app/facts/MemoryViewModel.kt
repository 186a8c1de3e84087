package app.facts

import app.billing.MemoryManager
import androidx.lifecycle.ViewModel

/**
 * ViewModel that holds the [MemoryManager].
 */
class MemoryViewModel(
    val memory: MemoryManager,
) : ViewModel()
