// Bridges minified names to the library: renamed members app.facts calls on compose internals: MotionDurationScaleImpl's
// scaleFactor setter (h.h) and ComposeInputMethodManagerImpl's requireImm()/view (f, i). The Impl classes are
// private to the library, so the members are reached by reflection.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_RECEIVER_TYPE")
package app.facts

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.text.input.internal.ComposeInputMethodManager
import androidx.compose.ui.MotionDurationScale

/** The scale itself, whose scaleFactor state h(value) sets. */
val MotionDurationScale.h: MotionDurationScale get() = this

/** Sets the scale factor (MotionDurationScaleImpl.setScaleFactor). */
fun MotionDurationScale.h(value: Float) {
    val setter = javaClass.getMethod("setScaleFactor", Float::class.javaPrimitiveType)
    setter.isAccessible = true
    setter.invoke(this, value)
}

private fun ComposeInputMethodManager.member(name: String, field: Boolean): Any? {
    var type: Class<*>? = javaClass
    while (type != null) {
        try {
            return if (field) type.getDeclaredField(name).apply { isAccessible = true }.get(this)
            else type.getDeclaredMethod(name).apply { isAccessible = true }.invoke(this)
        } catch (_: NoSuchFieldException) {
        } catch (_: NoSuchMethodException) {
        }
        type = type.superclass
    }
    throw NoSuchElementException(name)
}

/** ComposeInputMethodManagerImpl.requireImm(). */
fun ComposeInputMethodManager.f(): InputMethodManager = member("requireImm", false) as InputMethodManager

/** ComposeInputMethodManagerImpl.view. */
val ComposeInputMethodManager.i: View get() = member("view", true) as View
