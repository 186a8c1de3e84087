/*
 * A suspending task that reloads the holder's repository and does not use the scope it is given.
 */
package app.notifications.ui

import kotlinx.coroutines.CoroutineScope

class ReloadCoroutine(private val viewModel: CacheHolder): suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.repository.reload()
    }

}
