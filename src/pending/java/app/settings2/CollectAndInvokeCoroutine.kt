package app.settings2

import app.notifications.ui.LambdaDispatcher

/** Runs the view model's sync for [map] and hands the result to [resolveList]. */
internal suspend inline fun ProfilesViewModel.collectAndInvoke(
    map: Any,
    crossinline resolveList: (Any?) -> Unit
) {
    // resolveList receives whatever the sync returns, null included.
    resolveList.invoke(syncWhenReady(this, LambdaDispatcher(map, 3)))
}
