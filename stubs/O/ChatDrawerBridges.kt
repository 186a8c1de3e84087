// Bridges minified names to the library: O.m_2 (material3's DrawerState, in Material3Types.kt) member b() is the
// suspend DrawerState.close() (M1.tsv O.m_2#b).
package O

import androidx.compose.material3.DrawerState

suspend fun DrawerState.b() = close()
