// Bridges a made-up name to the library: snapshot.SnapshotList is Compose's SnapshotStateList.
package snapshot

typealias SnapshotList = androidx.compose.runtime.snapshots.SnapshotStateList<Any?>
