// Bridges minified names to the library: SavedStateRegistry's own lifecycle observer (LifecycleEventHandler kind 2)
// writes f = isAllowingSavingState, an internal field of androidx.savedstate, reached here by reflection.
package app.notifications.ui

import androidx.savedstate.SavedStateRegistry

private val allowingSavingStateField =
    SavedStateRegistry::class.java.getDeclaredField("isAllowingSavingState").apply { isAccessible = true }

internal var SavedStateRegistry.f: Boolean
    get() = allowingSavingStateField.getBoolean(this)
    set(value) = allowingSavingStateField.setBoolean(this, value)
