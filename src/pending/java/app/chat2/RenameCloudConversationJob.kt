package app.chat2

import android.util.Log
import com.ixrovio.rai.data.models.PatchConversationRequest

class RenameCloudConversationJob(
    private val repository: CloudHistoryRepository,
    private val localConversationId: String,
    private val title: String,
) {
    suspend fun run() {
        // Returns silently without biometric unlock, a local row, or a cloud id.
        if (!repository.canUnlockWithBiometrics()) return
        val local = repository.conversationDao.getConversation(localConversationId) ?: return
        val cloudId = local.cloudId ?: return
        runCatching {
            repository.web.patchConversation(
                cloudId,
                PatchConversationRequest(repository.encrypt(title.take(80))),
            )
        }.onFailure {
            Log.w("CloudHistory", "rename failed: ${it.message}")
        }
    }
}
