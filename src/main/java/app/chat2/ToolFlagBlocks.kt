package app.chat2

import androidx.datastore.preferences.core.MutablePreferences

// The device-tool switches' store edits, under the names the first commit's settings coroutines call them by
// (ComposeToggleContent's kinds 6, 8, 9 and 10): each stores the key ToolRegistry offers its tool by.

fun MutablePreferences.clearVectorCacheBlock(enabled: Boolean) { this[CommandParser.TOOL_SYSTEM_INFO_ENABLED] = enabled }

fun MutablePreferences.clearSyncStateBlock(enabled: Boolean) { this[CommandParser.TOOL_STORAGE_ENABLED] = enabled }

fun MutablePreferences.clearChatCacheBlock(enabled: Boolean) { this[CommandParser.TOOL_NETWORK_ENABLED] = enabled }

/** The contacts switch hands on to the first commit's StoreFlagLambda3, whose edit runs to its end at once. */
fun MutablePreferences.clearEmailCacheBlock(enabled: Boolean) { StoreFlagLambda3(enabled, null).invoke(this, null) }

/** The location switch (ViewModelActionHandler's kind 4), which SettingsViewModel.collectLocation reads back. */
fun MutablePreferences.clearLocalDataBlock(enabled: Boolean) { this[CommandParser.COLLECT_LOCATION] = enabled }

/** The tool keys the first commit's updateNotifyFlag and updateSyncFlag store (kinds 3 and 7: notifications, battery). */
object SettingsRepository {
    val NOTIFY_ENABLED_KEY = CommandParser.TOOL_NOTIFICATIONS_ENABLED
    val SYNC_ENABLED_KEY = CommandParser.TOOL_BATTERY_ENABLED
}
