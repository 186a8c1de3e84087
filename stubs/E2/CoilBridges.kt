// Bridges minified names to the library: coil's AsyncImagePainter state (coil-compose-base).
package E2

typealias g_2 = coil.compose.AsyncImagePainter.State
