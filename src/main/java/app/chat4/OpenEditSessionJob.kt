package app.chat4

import androidx.compose.material3.DrawerState

/** Animates the drawer to its open position. */
internal suspend fun openDrawer(drawerState: DrawerState) {
    // Suspends until the open animation ends; cancelling the caller stops it.
    drawerState.open()
}
