// Bridges minified names to the library: b0.p_2 is the runtime's SnapshotStateList.
package b0

typealias p_2<T> = androidx.compose.runtime.snapshots.SnapshotStateList<T>
