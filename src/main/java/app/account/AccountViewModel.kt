package app.account

import androidx.lifecycle.ViewModel
import app.chat2.AuthRepository

/**
 * View model of the account screens (DI view-model index 9): exposes the repository's auth state.
 */
class AccountViewModel(val authRepository: AuthRepository) : ViewModel() {

    val authState = authRepository.authState
}
