// Bridges minified names to the library: K.u_2 is compose-foundation's ComposeInputMethodManager (its Impl),
// K.j_2 its Api34StartStylusHandwriting object (private to the library), here handing on to the framework call it makes.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")
package K

import android.view.View
import android.view.inputmethod.InputMethodManager

typealias u_2 = androidx.compose.foundation.text.input.internal.ComposeInputMethodManager

object j_2 {
    /** The instance (INSTANCE), whose a(imm, view) starts stylus handwriting. */
    @JvmField val a = j_2

    /** startStylusHandwriting(imm, view) (API 34). */
    fun a(imm: InputMethodManager, view: View) = imm.startStylusHandwriting(view)
}
