package app.settings

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.graphics.Color
import app.speech.ActivityType
import com.ixrovio.rai.data.models.ChatModel
import com.ixrovio.rai.data.models.EffortLevel
import com.ixrovio.rai.data.models.SubscriptionResponse
import com.ixrovio.rai.data.models.UsageStatsResponse
import com.ixrovio.rai.data.models.VoiceLimitsResponse

/**
 * Single immutable snapshot of the Settings screen. Changes are made by copy() into a new
 * instance, as connectGmail does inside settingsState.update, so only the named fields change and
 * every other field carries over. Fields without a default, such as the motion and battery state,
 * colors, theme, tool switches, chat model and voice names, must be supplied whenever an instance
 * is built from scratch. Backup, Gmail, subscription, profile and account-deletion fields start
 * cleared as false, null or zero. As a data class, equality compares every field, so a copy with
 * identical values equals the previous state.
 */
data class SettingsUiState(
    val isMotionAwareEnabled: Boolean,
    val isBatteryAwareEnabled: Boolean,
    val isDarkModeEnabled: Boolean,
    val isReederModeEnabled: Boolean,
    val isCustomColorModeEnabled: Boolean,
    val currentMotionState: ActivityType,
    val currentBatteryLevel: Int,

    // Backup / restore
    val isBackupInProgress: Boolean = false,
    val isRestoreInProgress: Boolean = false,
    val backupMessage: String? = null,
    val backupMessageIsError: Boolean = false,

    val operationStatus: String?,
    val customBackgroundColor: Color,
    val customTextColor: Color,
    val previewBackgroundColor: Color,   // Live preview while picking
    val previewTextColor: Color,          // Live preview while picking

    // Backup / restore password dialogs
    val showBackupPasswordDialog: Boolean = false,
    val showRestorePasswordDialog: Boolean = false,
    val pendingRestoreUri: Uri? = null,

    val selectedTheme: String,
    
    // Streaming LLM response
    val isStreamingEnabled: Boolean,
    val isPrivateMemoryEnabled: Boolean,

    // Usage stats
    val usageStats: UsageStatsResponse?,
    val voiceLimits: VoiceLimitsResponse?,
    val isLoadingStats: Boolean,
    val statsError: String?,

    // System Info Tool
    val isSystemInfoToolEnabled: Boolean,         // System info tool
    val isBatteryToolEnabled: Boolean,            // Battery info tool
    val isStorageToolEnabled: Boolean,            // Storage info tool
    val isNetworkToolEnabled: Boolean,            // Network info tool

    // Contacts Tool
    val isContactsToolEnabled: Boolean,           // Contacts tool
    val isMessagesToolEnabled: Boolean,           // Messages tool

    // Chat model selection
    val preferredLanguage: String,          // User's preferred response language
    val chatModel: ChatModel,               // Selected chat model
    val isWebSearchEnabled: Boolean,        // Enable web search
    val isFollowUpsEnabled: Boolean,        // Show follow-up suggestions
    val effortLevel: EffortLevel,           // Reasoning effort level

    // Voice selection (AI-Voice mode)
    val voiceNameOpenAi: String?,           // OpenAI voice name
    val voiceNameGrok: String?,             // Grok voice name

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
    val isHapticsEnabled: Boolean,

    // Account deletion
    val showDeleteAccountDialog: Boolean = false,
    val showDeleteAccountOtpDialog: Boolean = false,
    val deleteAccountLoading: Boolean = false,
    val deleteAccountError: String? = null,
    val deleteAccountOtpSent: Boolean = false,
)
