package security

/** Remove a passkey, then reload the security settings. */
class RemovePasskeyCoroutine(private val viewModel: SecurityViewModel, private val passkeyId: String, continuation: Any? = null) : suspend () -> String? {
    override suspend operator fun invoke(): String {
        // If the delete throws, the reload is skipped and the caller gets the exception.
        viewModel.api.deletePasskey(passkeyId)
        viewModel.loadSecuritySettings()
        return "Passkey removed"
    }
}
