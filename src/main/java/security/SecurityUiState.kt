package security

import com.ixrovio.rai.data.models.LoginEvent
import com.ixrovio.rai.data.models.PasskeyInfo
import com.ixrovio.rai.data.models.ReferralResponse
import com.ixrovio.rai.data.models.SessionInfo
import com.ixrovio.rai.data.models.TotpStatus

/**
 * Everything the Security screen renders, as one snapshot per emission.
 */
data class SecurityUiState(
    val loading: Boolean = true,
    val sessions: List<SessionInfo> = emptyList(),
    val thisDeviceId: String? = null,
    val history: List<LoginEvent> = emptyList(),
    val totp: TotpStatus,
    val passkeys: List<PasskeyInfo> = emptyList(),
    val referral: ReferralResponse? = null,
    val setupSecret: String? = null,
    val setupUri: String? = null,
    val recoveryCodes: List<String>? = null,
    /** A mutation is running. */
    val busy: Boolean = false,
    val error: String? = null,
    /** A one-line confirmation for the screen to show. */
    val notice: String? = null,
)
