/*
 * Sets one property on the view that a_2.c returns for a layout node, with mode choosing which
 * one. Modes 0 to 5 set the update block, release block, modifier, density, lifecycle owner and
 * saved-state owner; any other mode sets the layout direction. The second argument is cast to the
 * type that mode needs. The companion offers one shared instance per mode.
 */
package compose.viewinterop

import C0.G_2
import android.view.View
import androidx.compose.ui.viewinterop.a_2
import androidx.lifecycle.LifecycleOwner
import app.view.ViewTagHolder
import errors.IllegalResultException
import ui.Modifier
import ui.unit.Density
import ui.unit.LayoutDirection

class ViewPropertySetter(val mode: Int) : (G_2, Any?) -> Unit {
    override fun invoke(
        layoutNode: G_2,
        anyOrNull: Any?
    ) {
        when (mode) {
            0 -> {
                a_2.c(layoutNode).setUpdateBlock(anyOrNull as (View) -> Unit)
            }
            1 -> {
                a_2.c(layoutNode).setReleaseBlock(anyOrNull as (View) -> Unit)
            }
            2 -> {
                a_2.c(layoutNode).setModifier(anyOrNull as Modifier)
            }
            3 -> {
                a_2.c(layoutNode).setDensity(anyOrNull as Density)
            }
            4 -> {
                a_2.c(layoutNode).setLifecycleOwner(anyOrNull as LifecycleOwner)
            }
            5 -> {
                a_2.c(layoutNode).setSavedStateRegistryOwner(anyOrNull as ViewTagHolder)
            }
            else -> {
                val view: View = a_2.c(layoutNode)
                // Ordinal 0 becomes direction 0 and ordinal 1 becomes 1, which
                // View.setLayoutDirection reads as LTR and RTL; any other ordinal throws
                // IllegalResultException.
                val ordinal: Int = (anyOrNull as LayoutDirection).ordinal
                val direction: Int
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw IllegalResultException()
                    }
                    direction = 1
                } else {
                    direction = 0
                }
                view.setLayoutDirection(direction)
            }
        }
    }

    /**
     * These instances carry no state beyond mode, so one of each can be reused wherever that
     * property needs setting.
     */
    companion object {
        @JvmField
        val SET_UPDATE_BLOCK: ViewPropertySetter = ViewPropertySetter(mode = 0)

        @JvmField
        val SET_RELEASE_BLOCK: ViewPropertySetter = ViewPropertySetter(mode = 1)

        @JvmField
        val SET_MODIFIER: ViewPropertySetter = ViewPropertySetter(mode = 2)

        @JvmField
        val SET_DENSITY: ViewPropertySetter = ViewPropertySetter(mode = 3)

        @JvmField
        val SET_LIFECYCLE_OWNER: ViewPropertySetter = ViewPropertySetter(mode = 4)

        @JvmField
        val SET_SAVED_STATE_OWNER: ViewPropertySetter = ViewPropertySetter(mode = 5)

        @JvmField
        val SET_LAYOUT_DIRECTION: ViewPropertySetter = ViewPropertySetter(mode = 6)
    }
}
