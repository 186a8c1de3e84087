// Bridges minified names to the library: a0.k_2 is androidx.compose.runtime.saveable.SaveableStateRegistry, a0.m_2.a
// LocalSaveableStateRegistry.
package a0

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import androidx.compose.runtime.saveable.SaveableStateRegistry

typealias k_2 = SaveableStateRegistry

object m_2 {
    @JvmField
    val a: ProvidableCompositionLocal<SaveableStateRegistry?> = LocalSaveableStateRegistry
}
