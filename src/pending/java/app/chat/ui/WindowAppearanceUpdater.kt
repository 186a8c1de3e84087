/*
 * After waiting for a frame and then 120 ms, finds the window behind the view's parent and sets
 * its system bar appearance from the palette. A controller class matching the SDK level is chosen,
 * and light, meaning a non-dark palette, is passed to both controller calls.
 */
package app.chat.ui

import android.os.Build
import android.view.View

import kotlin.coroutines.coroutineContext

import profiles.FrameCallback
import r1.B0_2
import r1.C0_2
import r1.D0_2
import app.theme.RaiPalette

class WindowAppearanceUpdater(private val view: View, private val theme: RaiPalette) {
    suspend fun update() {
        // Wait for a frame and a short delay before touching the dialog window.
        R.d_2.I(coroutineContext).z(FrameCallback(11))
        U5.C_2.i(120L)
        // Returns without changing anything when the parent is not a b1.t_2 or has no window.
        val v = view.parent as? b1.t_2 ?: return
        val window = (v as b1.r).p ?: return
        window.decorView
        val controller = if (Build.VERSION.SDK_INT >= 30) {
            D0_2(window)
        } else if (Build.VERSION.SDK_INT >= 26) {
            C0_2(window)
        } else {
            B0_2(window)
        }

        val light = !theme.isDark
        controller.z0(light)
        controller.y0(light)
        window.decorView.systemUiVisibility = if (theme.isDark) 0 else 8208
    }
}
