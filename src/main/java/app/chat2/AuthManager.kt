package app.chat2

import com.ixrovio.rai.data.models.LegalAcceptRequest
import com.ixrovio.rai.data.models.LegalStatus
import com.ixrovio.rai.data.remote.AuthApiService

/**
 * The account side of the backend's legal gate. CommandParser.checkAccountStatus starts [acceptTerms]
 * when a relay call is refused with TERMS_ACCEPTANCE_REQUIRED.
 *
 * Only the member CommandParser calls is written. ChatRepository2.6 hands its AuthRepository to the
 * same parameter, and AuthRefreshCoroutine and ChatRepository2.2/2.4 also call validateSession and
 * getAppUserId; those callers and AuthRepository wait in pending.
 */
class AuthManager(private val api: AuthApiService) {
    /** Re-accepts the current legal documents from this surface (LegalAcceptRequest's defaults). */
    suspend fun acceptTerms(): Result<LegalStatus> = runCatching { api.acceptLegal(LegalAcceptRequest()).legal }
}
