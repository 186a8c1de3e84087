/*
 * Routes settings-screen events to SettingsViewModel by a request code fixed at construction. Two
 * codes take an ActivityResult, and one flips a UI flag in the settings state directly. The rest
 * take a Boolean or a String and hand a task object built from it and the view model to U5.C_2.x,
 * together with viewModelScope. Each branch casts param without checking, so the caller must pass
 * the argument type its code expects.
 */
package app.settings2

import androidx.activity.result.ActivityResult
import androidx.lifecycle.viewModelScope
import app.settings.ApplyValueContinuation
import app.settings.BooleanUpdateTask
import app.settings.ClearChatCacheCoroutine
import app.settings.ClearEmailCacheCoroutine
import app.settings.ClearLocalDataCoroutine
import app.settings.ClearSyncStateCoroutine
import app.settings.ClearVectorCacheCoroutine
import app.settings.HandleSignInResult
import app.settings.RefreshContinuation
import app.settings.SaveLanguageContinuation
import app.settings.SaveSettingCoroutine
import app.settings.SelectValueCoroutine
import app.settings.SettingsUiState
import app.settings.SettingsViewModel
import app.settings.ToggleBatteryCoroutine
import app.settings.ToggleDarkModeCoroutine
import app.settings.ToggleFeatureCoroutine
import app.settings.ToggleSyncCoroutine
import app.settings.UpdateNotifyFlag
import app.settings.UpdateSyncFlag
import java.util.Locale

/**
 * requestCode selects the action; codes 0 to 18 have their own branches, and any other value
 * reaches the dark-mode task.
 */
class ViewModelActionHandler(
    val viewModel: SettingsViewModel,
    val requestCode: Int
) : Function1<Any?, Unit> {

    /**
     * Only codes 1 and 2 act on the view model directly; every other code builds a task object and
     * passes it on.
     */
    override fun invoke(param: Any?) {
        when (requestCode) {
            0 -> {
                // Only result.data is forwarded to HandleSignInResult; the result code is not
                // checked here.
                val result = param as ActivityResult
                val vm = viewModel
                U5.C_2.x(
                    vm.viewModelScope,
                    null,
                    null,
                    HandleSignInResult(vm, result.data, null),
                    3
                )
                return
            }
            1 -> {
                val result = param as ActivityResult
                // -1 is Activity.RESULT_OK, so stats are refreshed only after a successful result,
                // and a cancelled result does nothing.
                if (result.resultCode == -1) {
                    viewModel.refreshUserStats()
                }
                return
            }
            2 -> {
                // The Boolean is cast but not used. The new value comes from flipping the current
                // gmailEmailDetailsExpanded, so two calls bring it back to where it started.
                param as Boolean
                val flow = viewModel.settingsState
                // If another write lands between the read and compareAndSet, the loop rereads and
                // flips the newer value, so no concurrent update is lost.
                while (true) {
                    val currentValue = flow.value as SettingsUiState
                    val copy = currentValue.copy(
                        gmailEmailDetailsExpanded = !currentValue.gmailEmailDetailsExpanded
                    )
                    if (flow.compareAndSet(currentValue, copy)) break
                }
                return
            }
            3 -> {
                // Codes 3 through 10 share one shape: the Boolean goes unchanged, with the view
                // model, to a different task class each, so the code alone decides which setting
                // changes.
                val enabled = param as Boolean
                val vm = viewModel
                U5.C_2.x(
                    vm.viewModelScope,
                    null,
                    null,
                    UpdateNotifyFlag(null, vm, enabled),
                    3
                )
                return
            }
            4 -> {
                val enabled = param as Boolean
                val vm = viewModel
                U5.C_2.x(
                    vm.viewModelScope,
                    null,
                    null,
                    ClearLocalDataCoroutine(null, vm, enabled),
                    3
                )
                return
            }
            5 -> {
                val enabled = param as Boolean
                val vm = viewModel
                U5.C_2.x(
                    vm.viewModelScope,
                    null,
                    null,
                    BooleanUpdateTask(null, vm, enabled),
                    3
                )
                return
            }
            6 -> {
                val enabled = param as Boolean
                val vm = viewModel
                U5.C_2.x(
                    vm.viewModelScope,
                    null,
                    null,
                    ClearVectorCacheCoroutine(null, vm, enabled),
                    3
                )
                return
            }
            7 -> {
                val enabled = param as Boolean
                val vm = viewModel
                U5.C_2.x(
                    vm.viewModelScope,
                    null,
                    null,
                    UpdateSyncFlag(null, vm, enabled),
                    3
                )
                return
            }
            8 -> {
                val enabled = param as Boolean
                val vm = viewModel
                U5.C_2.x(
                    vm.viewModelScope,
                    null,
                    null,
                    ClearSyncStateCoroutine(null, vm, enabled),
                    3
                )
                return
            }
            9 -> {
                val enabled = param as Boolean
                val vm = viewModel
                U5.C_2.x(
                    vm.viewModelScope,
                    null,
                    null,
                    ClearChatCacheCoroutine(null, vm, enabled),
                    3
                )
                return
            }
            10 -> {
                val enabled = param as Boolean
                val vm = viewModel
                U5.C_2.x(
                    vm.viewModelScope,
                    null,
                    null,
                    ClearEmailCacheCoroutine(null, vm, enabled),
                    3
                )
                return
            }
            11 -> {
                // Codes 11 through 14 pass the String with the view model to a different task
                // each; these constructors take the view model first and null last, the reverse of
                // the Boolean tasks.
                val language = param as String
                val vm = viewModel
                U5.C_2.x(
                    vm.viewModelScope,
                    null,
                    null,
                    ApplyValueContinuation(vm, language, null),
                    3
                )
                return
            }
            12 -> {
                val language = param as String
                val vm = viewModel
                U5.C_2.x(
                    vm.viewModelScope,
                    null,
                    null,
                    SelectValueCoroutine(vm, language, null),
                    3
                )
                return
            }
            13 -> {
                val language = param as String
                val vm = viewModel
                U5.C_2.x(
                    vm.viewModelScope,
                    null,
                    null,
                    RefreshContinuation(vm, language, null),
                    3
                )
                return
            }
            14 -> {
                val language = param as String
                val vm = viewModel
                U5.C_2.x(
                    vm.viewModelScope,
                    null,
                    null,
                    SaveSettingCoroutine(vm, language, null),
                    3
                )
                return
            }
            15 -> {
                val langCode = param as String
                // "system" resolves to the device's default language, lowercased, before the
                // lookup; for example, device language "fr" is looked up in languageNames, and any
                // code missing from the map becomes "English".
                val displayName = if (langCode == "system") {
                    val sysLang = Locale.getDefault().language.lowercase()
                    SettingsScreens.languageNames[sysLang] ?: "English"
                } else {
                    SettingsScreens.languageNames[langCode] ?: "English"
                }
                // SaveLanguageContinuation receives the display name rather than the code, along
                // with ResultCallback(14).
                val callback = ResultCallback(14)
                val vm = viewModel
                U5.C_2.x(
                    vm.viewModelScope,
                    null,
                    null,
                    SaveLanguageContinuation(vm, displayName, callback, null),
                    3
                )
                return
            }
            16 -> {
                // This code inverts its argument before handing it on, so true becomes false,
                // unlike codes 17 and 18, which pass it unchanged.
                val enabled = !(param as Boolean)
                val vm = viewModel
                U5.C_2.x(
                    vm.viewModelScope,
                    null,
                    null,
                    ToggleSyncCoroutine(null, vm, enabled),
                    3
                )
                return
            }
            17 -> {
                val enabled = param as Boolean
                val vm = viewModel
                U5.C_2.x(
                    vm.viewModelScope,
                    null,
                    null,
                    ToggleFeatureCoroutine(null, vm, enabled),
                    3
                )
                return
            }
            18 -> {
                val enabled = param as Boolean
                val vm = viewModel
                U5.C_2.x(
                    vm.viewModelScope,
                    null,
                    null,
                    ToggleBatteryCoroutine(null, vm, enabled),
                    3
                )
                return
            }
            else -> {
                // Reached by 19 and by any other unlisted code, including negative ones.
                val enabled = param as Boolean
                val vm = viewModel
                U5.C_2.x(
                    vm.viewModelScope,
                    null,
                    null,
                    ToggleDarkModeCoroutine(null, vm, enabled),
                    3
                )
            }
        }
    }
}
