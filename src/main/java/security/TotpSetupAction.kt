/*
 * Fetches a TOTP secret and otpauth URI into state for setup, and returns no notice.
 */
package security

import kotlinx.coroutines.flow.update

internal fun SecurityViewModel.totpSetupAction(): suspend () -> String? = {
    val setup = api.totpSetup()
    mutableState.update { state -> state.copy(setupSecret = setup.secret, setupUri = setup.otpauth) }
    null
}
