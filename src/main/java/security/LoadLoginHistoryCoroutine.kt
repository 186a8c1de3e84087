/*
 * Wraps the history call in runCatching, so a failure comes back as a failed Result rather than
 * being thrown.
 */
package security

import com.ixrovio.rai.data.models.LoginEvent
import kotlinx.coroutines.CoroutineScope

/** Loads the recent login events. */
class LoadLoginHistoryCoroutine(private val viewModel: SecurityViewModel) {
    suspend operator fun invoke(scope: CoroutineScope): Result<List<LoginEvent>> =
        runCatching { viewModel.api.loginHistory().events }
}
