// Bridges minified names to the library: app.state.O_2 is androidx.navigation.Navigator.Name; app.state.Q_2 is
// NavigatorProvider's companion, whose b is its per-class cache of navigator names (private in the library, so the
// bridge keeps the cache itself).
package app.state

typealias O_2 = androidx.navigation.Navigator.Name

object Q_2 {
    @JvmField
    val b: MutableMap<Class<*>, String?> = java.util.concurrent.ConcurrentHashMap<Class<*>, String?>()
}
