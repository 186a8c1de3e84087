package security

import com.ixrovio.rai.data.models.CodeRequest
import kotlinx.coroutines.flow.update

/**
 * Switch the authenticator on with a code.
 *
 * Stores the recovery codes the server returns and clears the setup secret and URI.
 */
class EnableTotpCoroutine(private val viewModel: SecurityViewModel, private val code: String) {
    suspend operator fun invoke(): String {
        val response = viewModel.api.totpEnable(CodeRequest(code))
        // This runs only after totpEnable succeeds. A rejected code leaves the setup secret and
        // URI in place.
        viewModel.mutableState.update {
            it.copy(recoveryCodes = response.recoveryCodes, setupSecret = null, setupUri = null)
        }
        viewModel.loadSecuritySettings()
        return "Authenticator on"
    }
}
