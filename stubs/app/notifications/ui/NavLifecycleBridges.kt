// Bridges minified names to the library: NavController's own lifecycle observer (LifecycleEventHandler kind 1) reaches
// navigation-runtime internals: r = hostLifecycleState, c = _graph, g = backQueue; on a NavBackStackEntry k = its
// hostLifecycleState and c() = updateState(). The private fields are reached by reflection.
package app.notifications.ui

import androidx.lifecycle.Lifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import java.lang.reflect.Field

private fun navField(owner: Class<*>, name: String): Field = owner.getDeclaredField(name).apply { isAccessible = true }

private val hostStateField = navField(NavController::class.java, "hostLifecycleState")
private val graphField = navField(NavController::class.java, "_graph")
private val backQueueField = navField(NavController::class.java, "backQueue")
private val entryHostStateField = navField(NavBackStackEntry::class.java, "hostLifecycleState")

internal var NavController.r: Lifecycle.State
    get() = hostStateField.get(this) as Lifecycle.State
    set(value) = hostStateField.set(this, value)

internal val NavController.c: Any?
    get() = graphField.get(this)

@Suppress("UNCHECKED_CAST")
internal val NavController.g: Iterable<NavBackStackEntry>
    get() = backQueueField.get(this) as Iterable<NavBackStackEntry>

internal var NavBackStackEntry.k: Lifecycle.State
    get() = entryHostStateField.get(this) as Lifecycle.State
    set(value) = entryHostStateField.set(this, value)

internal fun NavBackStackEntry.c() = updateState()
