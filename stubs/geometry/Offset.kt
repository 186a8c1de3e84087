// Bridges a made-up name to the library: geometry.Offset is Compose's Offset (built from its packed form).
package geometry

typealias Offset = androidx.compose.ui.geometry.Offset
