// Bridges minified names to the library: app.data.prefs.ChatFlowSource is the name the chat's drawer tasks give
// material3's DrawerState (O.m_2; their Java callers hand them that state), and load()/refresh() are its suspend
// close() (O.m_2#b), as ConsumeStateCoroutine and StateCoroutines call it.
package app.data.prefs

typealias ChatFlowSource = androidx.compose.material3.DrawerState

suspend fun ChatFlowSource.load() = close()

suspend fun ChatFlowSource.refresh() = close()
