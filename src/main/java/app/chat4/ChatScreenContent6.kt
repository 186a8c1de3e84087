/*
 * Builds the chat sidebar by reading the current values of several MutableState holders, deriving
 * a few display values from them, and passing everything to ConversationSidebar together with a
 * set of action objects. Each action wraps one constructor callback or dependency and is created
 * inside remember, keyed on the values it captures. The same instance therefore survives
 * recompositions and is rebuilt only when one of those keys changes. Content reads state through
 * .value during composition, so a change to messagesState, uiState, chatState or countState
 * recomposes it and recomputes every derived value.
 */
package app.chat4

import app.chat5.ChatViewModel
import actions.ViewModelAction
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.chat2.SingletonD
import app.chat2.CloudState
import app.chat2.ProjectSummary
import app.cloudkey.CloudKeyViewModel
import com.ixrovio.rai.data.models.ConversationEntity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import drawer.DrawerTask
import drawer.ScopedDrawerAction
import handlers.CapturedHandler
import keys.CloudKeyAction
import kotlinx.coroutines.CoroutineScope

internal class ChatScreenContent6(
    private val scope: CoroutineScope,
    private val navigator: O.m_2,
    private val onBack: () -> Unit,
    private val onSend: (String) -> Unit,
    private val onCancel: () -> Unit,
    private val launcher: f.i_2,
    private val onRetry: () -> Unit,
    private val chatState: MutableState<CloudState>,
    private val repository: CloudKeyViewModel,
    private val context: Context,
    private val onShare: () -> Unit,
    private val onDelete: () -> Unit,
    private val isOnline: Boolean?,
    private val onCopy: () -> Unit,
    private val authRepository: ChatViewModel,
    private val uiState: MutableState<ChatUiState>,
    private val viewModel: ChatViewModel2,
    private val chatId: String,
    private val onSelect: (ProjectSummary?) -> Unit,
    private val onRefresh: () -> Unit,
    private val onLoadMore: (ProjectSummary) -> Unit,
    private val onOpenImage: () -> Unit,
    private val onReply: () -> Unit,
    private val onForward: () -> Unit,
    private val onPin: () -> Unit,
    private val messagesState: MutableState<List<ConversationEntity>>,
    private val countState: MutableState<Int>,
    private val listState: MutableState<Any>,
    private val menuState: MutableState<Any>
) {
    @Composable
    fun Content() {
        /* capture chat UI state from view */
        val messages = messagesState.value
        // Reading uiState.value subscribes Content to the whole ui state, so a change to any field
        // recomposes it, not only the fields read here.
        val conversationId = uiState.value.conversationId
        val userName = uiState.value.userName
        // Profile picture: stored user info first, the signed-in Google account as fallback
        val currentUserImage = remember(uiState.value.userName) {
            authRepository.tokenManager.getUserInfo()?.image
                ?: runCatching {
                    GoogleSignIn.getLastSignedInAccount(authRepository.appContext)?.photoUrl?.toString()
                }.getOrNull()
        }
        val projects = uiState.value.projects
        val selectedProjectId = uiState.value.projectId
        // A selected project missing from the list is shown with the stored name
        val selectedProject = if (selectedProjectId == null) {
            null
        } else {
            // Example: projectId "p2" is not among projects and projectName is null, so the result
            // is ProjectSummary("p2", "", 0, null).
            uiState.value.projects.firstOrNull { it.projectId == selectedProjectId }
                ?: ProjectSummary(selectedProjectId, uiState.value.projectName ?: "", 0, null)
        }
        // This is true only when chatState holds a SingletonD; every other CloudState gives false.
        val connectionState = chatState.value is SingletonD
        val remainingChats = countState.value

        // Each key list names exactly what the action captures. Leaving out a key would keep a
        // stale callback after the caller passes a new one. The trailing integer is passed through
        // unchanged, so backAction and closeAndBackAction both wrap onBack but stay separate
        // instances.
        val backAction = remember(scope, navigator, onBack) { CloseDrawerThen(scope, onBack, navigator, 0) }
        val sendAction = remember(scope, navigator, onSend) { CloseDrawerThenSelect(scope, onSend, navigator, 0) }
        val cancelAction = remember(scope, navigator, onCancel) { CloseDrawerThen(scope, onCancel, navigator, 4) }
        val launchAction = remember(scope, navigator, launcher) { ScopedDrawerAction(scope, launcher, navigator, 23) }
        val retryAction = remember(scope, navigator, onRetry) { CloseDrawerThen(scope, onRetry, navigator, 5) }
        // This is keyed on the chatState holder rather than its value, so changes to the cloud
        // state do not rebuild the action.
        val cloudKeyAction = remember(scope, navigator, chatState, repository, context, onShare) {
            CloudKeyAction(scope, repository, context, onShare, navigator, chatState)
        }
        val deleteAction = remember(scope, navigator, onDelete) { CloseDrawerThen(scope, onDelete, navigator, 6) }
        // isOnline is a key, so a change in the nullable online flag rebuilds this DrawerTask.
        val onlineAction = remember(scope, navigator, isOnline, repository) {
            DrawerTask(scope, isOnline, repository, navigator, 16)
        }
        val copyAction = remember(scope, navigator, onCopy) { CloseDrawerThen(scope, onCopy, navigator, 7) }
        // The three account actions differ only in the integer 0, 1 or 2, and they are rebuilt
        // only when authRepository changes.
        val accountPrimaryAction = remember(authRepository) { AccountAction(authRepository, 0) }
        val stateHandler = remember(uiState, viewModel, authRepository, onBack) {
            // The handler receives the uiState holder itself, not a snapshot, so it can read and
            // write the live state.
            CapturedHandler(viewModel, authRepository, uiState, onBack, 7)
        }
        val accountSecondaryAction = remember(authRepository) { AccountAction(authRepository, 1) }
        val accountTertiaryAction = remember(authRepository) { AccountAction(authRepository, 2) }
        val viewModelAction = remember(viewModel) { ViewModelAction(viewModel, 4) }
        val selectAction = remember(scope, navigator, onSelect) { CloseDrawerThenSelect(scope, onSelect, navigator, 1) }
        val refreshAction = remember(scope, navigator, onRefresh) { CloseDrawerThen(scope, onRefresh, navigator, 8) }
        val closeAndBackAction = remember(scope, navigator, onBack) { CloseDrawerThen(scope, onBack, navigator, 9) }
        val loadMoreAction = remember(scope, navigator, onLoadMore) {
            CloseDrawerThenSelect(scope, onLoadMore, navigator, 2)
        }
        val closeDrawerAction = remember(scope, navigator) { CloseDrawer(scope, navigator, 0) }
        val openImageAction = remember(scope, navigator, onOpenImage) {
            CloseDrawerThen(scope, onOpenImage, navigator, 1)
        }
        val replyAction = remember(scope, navigator, onReply) { CloseDrawerThen(scope, onReply, navigator, 2) }
        val forwardAction = remember(scope, navigator, context, onForward) {
            DrawerTask(scope, navigator, context, onForward, 15)
        }
        val pinAction = remember(scope, navigator, onPin) { CloseDrawerThen(scope, onPin, navigator, 3) }
        // listState and menuState are passed as holders, which lets the handler see later writes
        // without being rebuilt.
        val listHandler = remember(scope, navigator) { CapturedHandler(scope, navigator, listState, menuState, 6) }
        val repositoryAction = remember(scope, navigator, repository) {
            ScopedDrawerAction(scope, repository, navigator, 22)
        }

        // The arguments are positional, so their order must match ConversationSidebar's
        // parameters. Swapping two of the same type would compile but pass the wrong values. The
        // literal null fills the slot between selectedProject and closeAndBackAction.
        ConversationSidebar(
            messages,
            conversationId,
            userName,
            currentUserImage,
            backAction,
            sendAction,
            cancelAction,
            launchAction,
            retryAction,
            cloudKeyAction,
            deleteAction,
            isOnline,
            onlineAction,
            copyAction,
            accountPrimaryAction,
            stateHandler,
            accountSecondaryAction,
            accountTertiaryAction,
            viewModelAction,
            chatId,
            projects,
            selectAction,
            refreshAction,
            selectedProject,
            null,
            closeAndBackAction,
            loadMoreAction,
            closeDrawerAction,
            openImageAction,
            replyAction,
            forwardAction,
            pinAction,
            listHandler,
            connectionState,
            repositoryAction,
            remainingChats
        )
    }
}
