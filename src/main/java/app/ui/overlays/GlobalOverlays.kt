package app.ui.overlays

import androidx.compose.runtime.Composable

/**
 * The app-wide overlay layer MainContent draws above the navigation host. The recovered code holds
 * no app-wide overlay source (each screen hosts its own dialogs and toasts, and the legal prompt is
 * drawn by MainContent itself), so this layer draws nothing.
 */
@Composable
fun GlobalOverlays() {
}
