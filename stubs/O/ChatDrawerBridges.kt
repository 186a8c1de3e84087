// Bridges minified names to the library: O.m_2 is material3's DrawerState; its member b() is the suspend
// DrawerState.close() (M1.tsv O.m_2#b).
package O

import androidx.compose.material3.DrawerState

typealias m_2 = DrawerState

suspend fun DrawerState.b() = close()
