/*
 * Returns a fixed notice after reloading settings; if the disable call throws, the reload is
 * skipped and the exception reaches the caller.
 */
package security

import com.ixrovio.rai.data.models.CodeRequest

/** Turn the authenticator off with a code. */
class DisableTotpCoroutine(private val viewModel: SecurityViewModel, private val code: String, continuation: Any? = null) : suspend () -> String? {
    override suspend operator fun invoke(): String {
        viewModel.api.totpDisable(CodeRequest(code))
        viewModel.loadSecuritySettings()
        return "Authenticator off"
    }
}
