/*
 * Any exception from the passkeys call, or from reading its list, is returned as a failed Result.
 */
package security

import com.ixrovio.rai.data.models.PasskeyInfo
import kotlinx.coroutines.CoroutineScope

/** Loads the account's passkeys. */
class LoadPasskeysCoroutine(private val viewModel: SecurityViewModel) {
    suspend operator fun invoke(scope: CoroutineScope): Result<List<PasskeyInfo>> =
        runCatching { viewModel.api.passkeys().passkeys }
}
