package app.chat4

class FreeOptInCoroutine(
    private val owner: HomeViewModel,
) {
    suspend fun run() {
        val result = owner.authRepository.acceptLegal("rai_free_optin", listOf("USAGE"))
        if (result.isSuccess) {
            // On success, clear the acknowledgement and run the action waiting on the opt-in.
            owner.raiAcknowledged.value = false
            // The action is taken and cleared before it is invoked, so it runs once. On failure it
            // stays pending.
            val action = owner.pendingAction.action
            owner.pendingAction.action = null
            action?.invoke()
        }
    }
}
