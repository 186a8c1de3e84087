// Bridges minified names to the library: app.state.C_2 is androidx.navigation.NavHostController (built by
// rememberNavController or C_2(context); i(route, builder) = navigate(route, builder)).
package app.state

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

typealias C_2 = NavHostController

/** NavController.navigate(route, builder). */
fun NavHostController.i(route: String, builder: (NavOptionsBuilder) -> Any?) = navigate(route) { builder(this) }
