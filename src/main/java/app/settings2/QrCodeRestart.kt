package app.settings2

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import r2.t_2

/** The restart lambda of r2.t_2's QrCode: draws it again with the same arguments. */
class QrCodeRestart(val content: String, val modifier: Modifier, val size: Float, val changed: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) = t_2.QrCode(content, modifier, size, composer, changed or 1)
}
