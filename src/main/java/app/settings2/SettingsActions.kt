@file:JvmName("SettingsActions")

package app.settings2

import app.chat2.AuthRepository
import app.facts.SafeCallLambda
import app.settings.SettingsUiState
import app.settings.SettingsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

// What the settings actions written in Java (ChatSettingsAction, MessageSendAction) reach through Kotlin:
// SettingsViewModel's module-internal state, a data-class copy and a suspend call as a coroutine body.

fun settingsState(viewModel: SettingsViewModel): MutableStateFlow<SettingsUiState> = viewModel.settingsState

/** The RAI Free legal prompt's flag: false closes it. */
fun legalAckState(viewModel: SettingsViewModel): MutableStateFlow<Boolean> = viewModel._showRaiFreeLegalPrompt

fun authRepository(viewModel: SettingsViewModel): AuthRepository = viewModel.authRepository

/** [state] with the delete-account dialog open and its previous error cleared. */
fun withDeleteAccountDialog(state: SettingsUiState): SettingsUiState =
    state.copy(showDeleteAccountDialog = true, deleteAccountError = null)

/** The template save [call] as the body a coroutine launch runs. */
fun safeCallTask(call: SafeCallLambda): suspend CoroutineScope.() -> Unit = { call() }
