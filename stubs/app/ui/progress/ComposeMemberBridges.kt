// Bridges minified names to the library: the renamed Compose members that files of app.ui.progress call, kept in
// the callers' package (Kotlin extensions need it); stubs/R/member-bridges.sh writes the full set for a package.
package app.ui.progress

import androidx.compose.runtime.MutableIntState

internal fun MutableIntState.f(): Int = intValue
