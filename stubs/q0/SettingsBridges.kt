// Bridges minified names to the library: q0.g_2 is androidx.compose.ui.graphics.vector.PathBuilder (the settings
// tab icons draw into it; its renamed members are in stubs/app/settings2/SettingsPathBridges.kt).
package q0

typealias g_2 = androidx.compose.ui.graphics.vector.PathBuilder
