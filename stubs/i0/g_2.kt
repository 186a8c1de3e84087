// Bridges minified names to the library: i0.g_2 is Compose's FocusManager; this facade serves the Java callers'
// i0.g_2.a(focusManager), clearFocus with its default argument.
@file:JvmName("g_2")
package i0

import androidx.compose.ui.focus.FocusManager

fun a(focusManager: FocusManager) = focusManager.clearFocus()
