// Bridges minified names to the library: the renamed Compose members that files of app.chat.ui call, kept in the
// callers' package (Kotlin extensions need it); stubs/R/member-bridges.sh writes the full set for a package.
package app.chat.ui

import androidx.compose.ui.graphics.Color

internal val Color.Companion.b: Color get() = Black
