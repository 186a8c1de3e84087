package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost

/**
 * Hosts the app's routes: [routes] declares them on the graph (settings2.UiLambda selector 3), and the host
 * opens at [startRoute] ("chat" once signed in, "auth" otherwise).
 */
@Composable
fun AppNavHost(navController: NavHostController, startRoute: String, routes: (NavGraphBuilder) -> Any?) {
    NavHost(navController, startRoute) { routes(this) }
}
