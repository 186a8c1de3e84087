package app.ui.effects

import android.view.ViewTreeObserver

/** Runs [onLayout] on every global layout of the view tree it is added to. [kind] is the effect's index. */
class LayoutListener(private val onLayout: () -> Unit, private val kind: Int) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        onLayout()
    }
}
