/*
 * Rotates the cloud passphrase with the stored string, rethrowing any failed result as an
 * exception.
 */
package app.cloudkey

class RecoveryKeyCoroutine(val viewModel: CloudKeyViewModel, val recoveryKey: String) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.cloud.rotatePassphrase(recoveryKey).getOrThrow()
    }
}
