package app.auth

import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.auth2.AuthViewModel
import app.auth2.ErrorText
import app.auth2.PrimaryButton
import app.auth2.TextLink
import app.legal.openLegalDoc
import app.theme.LocalRaiPalette
import app.theme.TextStyles
import app.ui.components.AppDialog
import com.ixrovio.rai.data.models.LegalDocSummary
import com.ixrovio.rai.data.models.LegalStatus
import kotlinx.coroutines.launch

/**
 * The legal-acceptance prompt over the app for a signed-in user who still owes acceptance of
 * updated documents (AuthRepository.needsAcceptance). It lists the documents owed, each opening
 * its page, and "Accept" records the acceptance; the server's answer replaces the list, so the
 * prompt closes once nothing is owed. It cannot be dismissed otherwise. A null [viewModel] takes
 * the activity's AuthViewModel.
 */
@Composable
fun PendingAccountsPrompt(viewModel: AuthViewModel?) {
    val vm = viewModel ?: hiltViewModel<AuthViewModel>()
    val repository = vm.authRepository
    val pending by repository.needsAcceptance.collectAsState()
    if (pending.isEmpty()) return
    val context = LocalContext.current
    val palette = LocalRaiPalette.current
    val scope = rememberCoroutineScope()
    var accepting by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    AppDialog(onDismissRequest = {}, dismissible = false, scrollable = true) {
        Column {
            Text("Updated terms", color = palette.text, style = TextStyles.title1)
            Spacer(Modifier.height(10.dp))
            Text(
                "Please review and accept the updated documents to keep using RAI.",
                color = palette.text2,
                style = TextStyles.body1,
            )
            Spacer(Modifier.height(14.dp))
            for (kind in pending) {
                val title = LegalStatus.TITLES[kind] ?: kind
                TextLink(title, true) {
                    openLegalDoc(LegalDocSummary(kind, "", "", "", "", ""), LEGAL_BASE_URL, context)
                }
                Spacer(Modifier.height(8.dp))
            }
            ErrorText(error)
            Spacer(Modifier.height(14.dp))
            PrimaryButton("Accept", accepting, !accepting, prominent = true) {
                accepting = true
                error = null
                scope.launch {
                    // On success the server's answer clears needsAcceptance and the prompt closes.
                    repository.acceptTerms().onFailure { error = "Couldn't record your acceptance" }
                    accepting = false
                }
            }
        }
    }
}

/** The public legal pages; a document's page is its kind, lowercased, under this address. */
private const val LEGAL_BASE_URL = "https://legal.example/"
