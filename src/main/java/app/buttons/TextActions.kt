package app.buttons

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.library.TextActionButton

/** The text action buttons as the library preview's explicit-Composer body calls them (on TextActionButton). */
object TextActions {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun TextAction(label: String, onClick: () -> Unit, modifier: Modifier?, flag: Boolean, composer: Composer, changed: Int, defaults: Int) {
        val body: @Composable () -> Unit = { TextActionButton(label, onClick) }
        (body as (Composer, Int) -> Unit)(composer, 1)
    }
}
