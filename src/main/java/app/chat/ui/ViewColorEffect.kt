package app.chat.ui

import android.view.View
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat
import app.theme.AppPalette

/**
 * A side effect of a full-screen dialog's content (kind 1: the library preview): the system bars of the dialog's window
 * that holds [view] take the palette's light or dark icons.
 */
class ViewColorEffect(private val view: View, private val colors: AppPalette, @Suppress("unused") private val kind: Int) : () -> Unit {
    override fun invoke() {
        val window = (view.parent as? DialogWindowProvider)?.window ?: return
        WindowCompat.getInsetsController(window, view).run {
            isAppearanceLightStatusBars = !colors.isDark
            isAppearanceLightNavigationBars = !colors.isDark
        }
    }
}
