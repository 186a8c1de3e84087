/*
 * Two selector functions map a View to a related object: its parent when that parent is a View, or
 * its ViewTagHolder tag. Each returns null otherwise.
 */
package app.view

import android.view.View
import kotlin.jvm.internal.Lambda

@JvmField
val PARENT_SELECTOR = object : Lambda<View>(1), (View) -> Any? {
    override fun invoke(view: View): Any? {
        val parent = view.parent
        if (parent is View) {
            return parent
        }
        return null
    }
}

@JvmField
val TAG_SELECTOR = object : Lambda<View>(1), (View) -> Any? {
    override fun invoke(view: View): Any? {
        val tag = view.getTag(2131361989)
        return if (tag is ViewTagHolder) {
            tag
        } else {
            null
        }
    }
}
