package app.account

import androidx.lifecycle.ViewModel
import app.chat2.AuthRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/** The legal documents screen: documents fetched through [authRepository], one kind selected. */
class LegalViewModel(val authRepository: AuthRepository) : ViewModel() {
    val state = MutableStateFlow(LegalState("TERMS", emptyList(), null))

    /** Selects the document of [kind]. */
    fun selectDocument(kind: String) {
        state.update { it.copy(selected = kind) }
    }
}
