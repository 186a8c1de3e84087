/*
 * Records acceptance of the free opt-in usage terms; only on success does it hide the prompt and
 * select RAI_FREE.
 */
package app.settings

import com.ixrovio.rai.data.models.ChatModel

suspend fun SettingsViewModel.FreeOptInCheckCoroutine() {
    val versionResult = authRepository.acceptLegal(
        version = "rai_free_optin",
        kinds = listOf("USAGE")
    )
    if (versionResult.isSuccess) {
        _showRaiFreeLegalPrompt.value = false
        selectModel(ChatModel.RAI_FREE, acknowledgedLegal = true)
    }
}
