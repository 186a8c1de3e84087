/*
 * Runs one of six suspend bodies, chosen by caseId, so that one class can be passed wherever a
 * two-argument suspend function is expected, such as the combineTransform block in
 * VoiceProviderRefresher. The receiver's type depends on the case: SettingsViewModel for 0,
 * ToolRegistry for 1, a suspend transform function for 2 to 4, and ChatViewModel otherwise. A case
 * paired with the wrong receiver or argument types fails with a ClassCastException at the first
 * cast. Cases 0 and 2 to 4 treat p0 as the downstream FlowCollector and p1 as the upstream value
 * or the combined values array.
 */
package app.settings

import androidx.compose.ui.graphics.Color
import app.assistant.ToolRegistry
import app.cache3.SettingsState as CacheResult
import app.chat5.ChatViewModel
import app.notifications.ui.CoreState as ReportInput
import app.notifications.ui.LearnedState as ReportExtras
import com.ixrovio.rai.data.models.ChatModel
import com.ixrovio.rai.data.models.EffortLevel
import com.ixrovio.rai.notifications.data.NotifReportEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Runs one of several suspend lambda bodies, chosen by [caseId], against [receiver].
 */
class SuspendTaskRunner(
    private val caseId: Int,
    private val receiver: Any?
) : suspend (Any?, Any?) -> Any? {
    /** The reply_to_email sender ToolRegistry hands to NotificationActionTool (case 1). */
    constructor(registry: ToolRegistry) : this(1, registry)

    /** ChatViewModel's search (the default case); the continuation slot is unused. */
    constructor(continuation: Any?, receiver: Any?, caseId: Int) : this(caseId, receiver)

    /**
     * Delegates to run, so calling the instance as a function and calling run give the same
     * result.
     */
    override suspend fun invoke(p0: Any?, p1: Any?): Any? = run(p0, p1)

    suspend fun run(p0: Any?, p1: Any?): Any? {
        // Any caseId other than 0 to 4 falls to the search branch; for example, caseId 7 runs the
        // conversation search.
        return when (caseId) {
            0 -> {
                val collector = p0 as FlowCollector<Any?>
                // The slots must follow the flow order in VoiceProviderRefresher; each lands in the
                // SettingsUiState field of its type and place (0 isMotionAwareEnabled ... 25
                // isFreeModelAllowed). Reordering either side breaks the casts or puts values in
                // the wrong fields.
                val values = p1 as Array<Any?>
                val hasOpenAiKey = values[0] as Boolean
                val hasAnthropicKey = values[1] as Boolean
                val hasGrokKey = values[2] as Boolean
                val hasImageApiKey = values[3] as Boolean
                val hasRaiToken = values[4] as Boolean
                // Slots 5 and 6 must hold Longs because they are passed to Color(Long), which
                // reads them as packed ARGB values.
                val promptCount = values[5] as Long
                val inputTokens = values[6] as Long
                val outputTokens = values[7] as String
                val actAsUser = values[8] as Boolean
                val isDarkTheme = values[9] as Boolean
                val isBackupCoach = values[10] as Boolean
                val freeFormAssistant = values[11] as Boolean
                val hasSeenWelcome = values[12] as Boolean
                val showAvatarPicker = values[13] as Boolean
                val cashOutEnabled = values[14] as Boolean
                val agents = values[15] as Boolean
                val selectedVoice = values[16] as String
                val hasVoiceOpenAi = values[17] as Boolean
                val hasVoiceGrok = values[18] as Boolean
                val chatModel = values[19] as ChatModel
                val webSearchEnabled = values[20] as Boolean
                val effortLevel = values[21] as EffortLevel
                // Only slots 22 and 23 are cast as nullable; a null in any other slot throws here.
                val openAiVoice = values[22] as String?
                val grokVoice = values[23] as String?
                val voiceEnabled = values[24] as Boolean
                val claudeAvailable = values[25] as Boolean
                (receiver as SettingsViewModel)._settingsState.update { current ->
                    current.copy(
                        isMotionAwareEnabled = hasOpenAiKey,
                        isBatteryAwareEnabled = hasAnthropicKey,
                        isDarkModeEnabled = hasGrokKey,
                        isReederModeEnabled = hasImageApiKey,
                        isCustomColorModeEnabled = hasRaiToken,
                        customBackgroundColor = Color(promptCount),
                        customTextColor = Color(inputTokens),
                        selectedTheme = outputTokens,
                        isStreamingEnabled = actAsUser,
                        isPrivateMemoryEnabled = isDarkTheme,
                        isSystemInfoToolEnabled = isBackupCoach,
                        isBatteryToolEnabled = freeFormAssistant,
                        isStorageToolEnabled = hasSeenWelcome,
                        isNetworkToolEnabled = showAvatarPicker,
                        isContactsToolEnabled = cashOutEnabled,
                        isMessagesToolEnabled = agents,
                        preferredLanguage = selectedVoice,
                        chatModel = chatModel,
                        isWebSearchEnabled = webSearchEnabled,
                        isFreeModelAllowed = claudeAvailable,
                        effortLevel = effortLevel,
                        voiceNameOpenAi = openAiVoice,
                        voiceNameGrok = grokVoice,
                        isCloudAiVoiceEnabled = voiceEnabled,
                        isFollowUpsEnabled = hasVoiceOpenAi,
                        isLocalLLMEnabled = hasVoiceGrok
                    )
                }
                // Emits Unit once per combined change so the downstream collect() in
                // VoiceProviderRefresher has a value to drain; the state update above is the real
                // effect.
                collector.emit(Unit)
                Unit
            }
            1 -> {
                // p0 is stored under "sender" and p1 under "body", whatever the local names
                // suggest.
                val to = p0 as String
                val subject = p1 as String
                val params = mapOf(
                    "sender" to to,
                    "body" to subject
                )
                (receiver as ToolRegistry).executeTool("reply_to_email", params, false)
            }
            2 -> {
                // Applies the receiver function to the single upstream value and emits what it
                // returns.
                val it = p0 as FlowCollector<Any?>
                val transformed = (receiver as suspend (Any?) -> Any?)(p1)
                it.emit(transformed)
            }
            3 -> {
                val collector = p0 as FlowCollector<Any?>
                val values = p1 as Array<Any?>
                val transform =
                    receiver as suspend (CacheResult?, NotifReportEntity?, List<*>?, List<*>?) -> Any?
                val cached = values[0] as CacheResult?
                val quiz = values[1] as NotifReportEntity?
                val progress = values[2] as List<*>?
                val mastered = values[3] as List<*>?
                collector.emit(transform(cached, quiz, progress, mastered))
            }
            4 -> {
                val collector = p0 as FlowCollector<Any?>
                val values = p1 as Array<Any?>
                val transform =
                    receiver as suspend (ReportInput?, ReportExtras?, Set<*>?, Boolean, Boolean) -> Any?
                val input = values[0] as ReportInput?
                val extras = values[1] as ReportExtras?
                val selected = values[2] as Set<*>?
                val firstFlag = values[3] as Boolean
                val secondFlag = values[4] as Boolean
                collector.emit(transform(input, extras, selected, firstFlag, secondFlag))
            }
            else -> {
                // p1 is the search query (ChatViewModel.searchResults). A blank query, whether
                // empty or whitespace only, observes all conversations instead of the matches.
                val collector = p0 as FlowCollector<Any?>
                // collect forwards every emission of the chosen DAO flow into the outer collector
                // and suspends until that flow completes or the caller is cancelled.
                val it = p1 as String
                (if (it.isBlank()) {
                    (receiver as ChatViewModel).conversationRepository.conversationDao.observeAll()
                } else {
                    (receiver as ChatViewModel).conversationRepository.conversationDao.searchConversations(it)
                }).collect(collector)
            }
        }
    }
}
