package app.facts

import Y2.MemoryManager
import androidx.lifecycle.ViewModel

/**
 * ViewModel that holds the [MemoryManager].
 */
class MemoryViewModel(
    val memory: MemoryManager,
) : ViewModel()
