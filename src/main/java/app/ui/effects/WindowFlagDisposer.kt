package app.ui.effects

import android.app.Activity
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult

/** Clears the keep-screen-on flag of [activity]'s window when the effect leaves; a null activity does nothing. [kind] is the effect's index. */
class WindowFlagDisposer(private val activity: Activity?, private val kind: Int) : DisposableEffectResult {
    override fun dispose() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
