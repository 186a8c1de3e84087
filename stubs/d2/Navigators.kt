// Bridges minified names to the library: d2 is navigation-compose; g_2(provider) ComposeNavGraphNavigator, i_2
// ComposeNavigator, m_2 DialogNavigator.
package d2

import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavigatorProvider

typealias i_2 = androidx.navigation.compose.ComposeNavigator
typealias m_2 = androidx.navigation.compose.DialogNavigator

fun g_2(provider: NavigatorProvider): NavGraphNavigator = NavigatorBridges.composeNavGraphNavigator(provider)
