package app.settings

import android.content.Intent
import androidx.datastore.preferences.core.edit
import app.chat2.CommandParser
import app.chat2.SaveBooleanPrefActionR
import app.chat2.edit
import kotlinx.coroutines.CoroutineScope

// The launch blocks ViewModelActionHandler (first commit) starts on the settings view model's scope, by its
// kinds; each hands on to the first commit's body of that name (an extension function of the same name, or
// the task the comment names).

/** Kind 0: Google's sign-in result (a missing intent is read as an empty one). */
class HandleSignInResult(val vm: SettingsViewModel, val data: Intent?, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = handleSignInResult(vm, data ?: Intent())
}

/** Kind 3: the notifications tool switch. */
class UpdateNotifyFlag(continuation: Any?, val vm: SettingsViewModel, val enabled: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.updateNotifyFlag(enabled)
}

/** Kind 4: the location switch. */
class ClearLocalDataCoroutine(continuation: Any?, val vm: SettingsViewModel, val enabled: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.ClearLocalDataCoroutine(enabled)
}

/** Kind 5: the store-conversations switch (setStoreConversations). */
class BooleanUpdateTask(continuation: Any?, val vm: SettingsViewModel, val enabled: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.setStoreConversations(enabled)
}

/** Kind 6: the system info tool switch. */
class ClearVectorCacheCoroutine(continuation: Any?, val vm: SettingsViewModel, val enabled: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) { vm.ClearVectorCacheCoroutine(enabled) }
}

/** Kind 7: the battery tool switch. */
class UpdateSyncFlag(continuation: Any?, val vm: SettingsViewModel, val enabled: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.updateSyncFlag(enabled)
}

/** Kind 8: the storage tool switch. */
class ClearSyncStateCoroutine(continuation: Any?, val vm: SettingsViewModel, val enabled: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) { vm.ClearSyncStateCoroutine(enabled) }
}

/** Kind 9: the network tool switch. */
class ClearChatCacheCoroutine(continuation: Any?, val vm: SettingsViewModel, val enabled: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) { vm.ClearChatCacheCoroutine(enabled) }
}

/** Kind 10: the contacts tool switch. */
class ClearEmailCacheCoroutine(continuation: Any?, val vm: SettingsViewModel, val enabled: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) { vm.ClearEmailCacheCoroutine(enabled) }
}

/** Kind 11: the text size (applyValue). */
class ApplyValueContinuation(val vm: SettingsViewModel, val value: String, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = applyValue(vm, value)
}

/** Kind 12: the accent (storeTextTask). */
class SelectValueCoroutine(val vm: SettingsViewModel, val value: String, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.storeTextTask(value)
}

/** Kind 13: the reading width (refreshValue). */
class RefreshContinuation(val vm: SettingsViewModel, val value: String, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = refreshValue(vm, value)
}

/** Kind 14: the font (saveStringPrefTask). */
class SaveSettingCoroutine(val vm: SettingsViewModel, val value: String, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.saveStringPrefTask(value)
}

/** Kind 15: the language, by its English name (saveLanguage). */
class SaveLanguageContinuation(val vm: SettingsViewModel, val language: String, val onDone: () -> Unit, continuation: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = saveLanguage(vm, language, onDone)
}

/** Kind 16: dark mode on or off. */
class ToggleSyncCoroutine(continuation: Any?, val vm: SettingsViewModel, val enabled: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.ToggleSyncCoroutine(enabled)
}

/** Kind 17: the follow-up questions switch (SaveBooleanPrefActionR). */
class ToggleFeatureCoroutine(continuation: Any?, val vm: SettingsViewModel, val enabled: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        vm.settingsRepository.dataStore.edit(SaveBooleanPrefActionR(enabled, null))
    }
}

/** Kind 18: the accent glint switch (saveBooleanPrefUTask). */
class ToggleBatteryCoroutine(continuation: Any?, val vm: SettingsViewModel, val enabled: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.saveBooleanPrefUTask(enabled)
}

/** Every other kind (19): the messages tool switch. */
class ToggleDarkModeCoroutine(continuation: Any?, val vm: SettingsViewModel, val enabled: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        vm.settingsRepository.dataStore.edit { it[CommandParser.TOOL_MESSAGES_ENABLED] = enabled }
    }
}

/** SwitchedAction kind 16: the theme picked by its label (setTheme). */
class LabelCoroutine(val vm: SettingsViewModel, val label: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.setTheme(label)
}

/** SwitchedAction kind 21: the image model picked by its catalog id (saveStringPrefVTask). */
class ValueCoroutine(val vm: SettingsViewModel, val id: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.saveStringPrefVTask(id)
}
