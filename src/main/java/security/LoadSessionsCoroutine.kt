package security

import com.ixrovio.rai.data.models.SessionInfo
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the active sessions in its own runCatching, so a failure comes back
 * as a failed Result instead of an empty list.
 */
class LoadSessionsCoroutine(private val viewModel: SecurityViewModel, private val token: String?) {
    /**
     * The token is passed to sessions unchanged, and it may be null.
     */
    suspend operator fun invoke(scope: CoroutineScope): Result<List<SessionInfo>> =
        runCatching { viewModel.api.sessions(token).sessions }
}
