package app.settings

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.graphics.Color
import app.speech.ActivityType
import app.speech.DeviceInfo
import com.ixrovio.rai.data.models.AuthState
import com.ixrovio.rai.data.models.ChatModel
import com.ixrovio.rai.data.models.EffortLevel
import com.ixrovio.rai.data.models.SubscriptionResponse
import com.ixrovio.rai.data.models.UsageStatsResponse
import com.ixrovio.rai.data.models.VoiceLimitsResponse

/**
 * Single immutable snapshot of the Settings screen. Changes are made by copy() into a new
 * instance, as connectGmail does inside settingsState.update, so only the named fields change and
 * every other field carries over. The view model starts from SettingsUiState(): settings fields
 * default to the stored settings' own defaults (ChatSettingsRepository) until the stored values
 * arrive. Backup, Gmail, subscription, profile and account-deletion fields start
 * cleared as false, null or zero. As a data class, equality compares every field, so a copy with
 * identical values equals the previous state.
 */
data class SettingsUiState(
    val isMotionAwareEnabled: Boolean = true,
    val isBatteryAwareEnabled: Boolean = true,
    val isDarkModeEnabled: Boolean = false,
    val isReederModeEnabled: Boolean = false,
    val isCustomColorModeEnabled: Boolean = false,
    val currentMotionState: ActivityType = ActivityType.UNKNOWN,
    val currentBatteryLevel: Int = 0,

    // Backup / restore
    val isBackupInProgress: Boolean = false,
    val isRestoreInProgress: Boolean = false,
    val backupMessage: String? = null,
    val backupMessageIsError: Boolean = false,

    val operationStatus: String? = null,
    val customBackgroundColor: Color = Color(0xFF000000),
    val customTextColor: Color = Color(0xFF00FF00),
    val previewBackgroundColor: Color = customBackgroundColor,   // Live preview while picking
    val previewTextColor: Color = customTextColor,          // Live preview while picking

    // Backup / restore password dialogs
    val showBackupPasswordDialog: Boolean = false,
    val showRestorePasswordDialog: Boolean = false,
    val pendingRestoreUri: Uri? = null,

    val selectedTheme: String = "system",
    
    // Streaming LLM response
    val isStreamingEnabled: Boolean = true,
    val isPrivateMemoryEnabled: Boolean = false,

    // Usage stats
    val usageStats: UsageStatsResponse? = null,
    val voiceLimits: VoiceLimitsResponse? = null,
    val isLoadingStats: Boolean = false,
    val statsError: String? = null,

    // System Info Tool
    val isSystemInfoToolEnabled: Boolean = true,         // System info tool
    val isBatteryToolEnabled: Boolean = true,            // Battery info tool
    val isStorageToolEnabled: Boolean = true,            // Storage info tool
    val isNetworkToolEnabled: Boolean = true,            // Network info tool

    // Contacts Tool
    val isContactsToolEnabled: Boolean = true,           // Contacts tool
    val isMessagesToolEnabled: Boolean = true,           // Messages tool

    // Chat model selection
    val preferredLanguage: String = "English",          // User's preferred response language
    val chatModel: ChatModel = ChatModel.DEFAULT,               // Selected chat model
    val openWeights: Boolean = false,                           // RAI Free offered among the models
    val chatModelOverridden: Boolean = false,                   // an on-device model answers in its place
    val isWebSearchEnabled: Boolean = false,        // Enable web search
    val isFollowUpsEnabled: Boolean = true,        // Show follow-up suggestions
    val effortLevel: EffortLevel = EffortLevel.DEFAULT,           // Reasoning effort level

    // Voice selection (AI-Voice mode)
    val voiceNameOpenAi: String? = null,           // OpenAI voice name
    val voiceNameGrok: String? = null,             // Grok voice name

    val isFreeModelAllowed: Boolean = false,
    val isLocalLLMEnabled: Boolean = false,
    
    // Cloud AI Voice
    val isCloudAiVoiceEnabled: Boolean = false,

    // Gmail integration
    val isGmailConnected: Boolean = false,
    val gmailAccountEmail: String? = null,
    val gmailSyncInProgress: Boolean = false,
    val gmailSyncMessage: String? = null,
    val gmailEmailCount: Int = 0,
    val embeddedEmailsCount: Int = 0,
    val gmailUniqueSendersCount: Int = 0,
    val gmailEmailDetailsExpanded: Boolean = false,
    
    // Gmail consent intent
    val gmailConsentIntent: Intent? = null,

    // Subscription
    val subscription: SubscriptionResponse? = null,
    val isLoadingSubscription: Boolean = false,
    val subscriptionError: String? = null,

    // User profile
    val userEmail: String? = null,
    val userImage: String? = null,
    
    // Haptics
    val isHapticsEnabled: Boolean = true,

    // Account deletion
    val showDeleteAccountDialog: Boolean = false,
    val showDeleteAccountOtpDialog: Boolean = false,
    val deleteAccountLoading: Boolean = false,
    val deleteAccountError: String? = null,
    val deleteAccountOtpSent: Boolean = false,

    // Counters and status the view model mirrors from the repositories and services
    val conversationCount: Int = 0,
    val deviceInfo: DeviceInfo? = null,
    val isModelDownloaded: Boolean = false,
    val memoryCount: Int = 0,
    val indexedEmailCount: Int = 0,
    val isIndexingEmails: Boolean = false,
    val authState: AuthState = AuthState.Loading,
    val displayName: String? = null,               // The user's stored name (USER_NAME); null while blank
)
