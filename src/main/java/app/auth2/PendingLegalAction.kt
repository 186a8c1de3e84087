package app.auth2

import com.ixrovio.rai.data.models.UserProfileResponse

/**
 * The profile loaded after sign-in (loadProfile); its legal part lists the acceptances the account
 * still owes.
 */
typealias PendingLegalAction = UserProfileResponse
