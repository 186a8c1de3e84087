// Bridges made-up names to the library: runtime.Composer and runtime.MutableState are Compose runtime's, and the
// objects below hold the runtime statics the explicit-Composer modals read (Composer.Empty, the node update,
// mutableStateOf, the structural policy).
package runtime

import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.structuralEqualityPolicy

typealias Composer = androidx.compose.runtime.Composer
typealias MutableState<T> = androidx.compose.runtime.MutableState<T>

object ComposerCompanion {
    val empty: Any = androidx.compose.runtime.Composer.Empty
}

object RuntimeFunctions {
    /** Updater.set: writes [value] into the current node through [setter] when it is new or changed. */
    @Suppress("UNCHECKED_CAST")
    fun updateNode(setter: Function2<*, *, *>, composer: Composer, value: Any?) {
        if (composer.inserting || composer.rememberedValue() != value) {
            composer.updateRememberedValue(value)
            composer.apply(value, setter as Any?.(Any?) -> Unit)
        }
    }

    fun mutableStateOf(value: Any?, policy: SnapshotMutationPolicy<Any?>): MutableState<Any?> =
        androidx.compose.runtime.mutableStateOf(value, policy)
}

object Singletons {
    val structuralPolicy: SnapshotMutationPolicy<Any?> = structuralEqualityPolicy()
}
