/*
 * Returns the whole referral response; any failure of the call becomes a failed Result instead of
 * being thrown.
 */
package security

import com.ixrovio.rai.data.models.ReferralResponse
import kotlinx.coroutines.CoroutineScope

/** Loads the referral details. */
class LoadReferralCoroutine(private val viewModel: SecurityViewModel) {
    suspend operator fun invoke(scope: CoroutineScope): Result<ReferralResponse> =
        runCatching { viewModel.api.referral() }
}
