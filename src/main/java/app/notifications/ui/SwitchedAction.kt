/*
 * Runs one of many click handlers behind a single Function0: the kind fixed at construction picks
 * a branch, which casts the two captured values to the types that branch expects and acts on them.
 * Most branches either call a captured lambda with the other value, write one value into a
 * captured MutableState, or launch work in a view model's viewModelScope. Callers must pair each
 * kind with values of the matching classes, because a mismatch fails with ClassCastException only
 * when the handler runs. Any kind outside 0 to 28 takes the last branch, which refreshes the
 * profile and adds one to the captured counter.
 */
package app.notifications.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.auth2.AuthViewModel
import app.billing.Item
import app.chat2.SharedLink
import app.download.ChatAction
import app.download.ModelStatus
import app.feature.ai.PlanTier
import app.feature.ai.ResumeRenewalCoroutine
import app.feature.ai.SubscriptionViewModel
import app.messaging.ExportSendAction
import app.messaging.ExportViewModel
import app.schedule.ui.ScheduledEditorViewModel
import app.schedule.ui.ScheduledPreset
import security.AddPasskeyCoroutine
import security.SecurityViewModel
import app.settings.AuthResult
import app.settings.LabelCoroutine
import app.settings.SettingsViewModel
import app.settings.ValueCoroutine
import app.settings2.CatalogModel
import app.settings2.ProfileAvatar
import app.settings2.showToast
import app.speech.NetworkStateCallback
import app.theme.RuleDraft
import com.ixrovio.rai.data.models.ChatModel
import com.ixrovio.rai.data.models.PasskeyInfo
import com.ixrovio.rai.data.models.ScheduledRunView
import com.ixrovio.rai.data.models.ScheduledTaskView
import com.ixrovio.rai.notifications.report.ReportGroup
import com.ixrovio.rai.notifications.triage.ActionInput
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import kotlinx.coroutines.launch
import triage.ChatEvent

// One class for many click handlers: kind selects the handler, which works on the two captured values.
class SwitchedAction(private val kind: Int, private val first: Any?, private val second: Any?) : Function0<Unit> {
    /**
     * The generic casts below are unchecked: only the outer class is verified at the cast, so a
     * wrong type argument fails later, where the value is first used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() { when (kind) {
        // Dismisses each group of the UI state through the view model, one call per group; an
        // empty groups list does nothing.
        0 -> { (first as NotificationsUiState).groups.forEach { group -> (second as VoiceAssistantViewModel).dismissGroup(group) } }
        1 -> { (first as (ChatEvent) -> Unit)(second as ChatEvent) }
        // The save runs in the view model's scope, so it is cancelled with the view model; onDone
        // is handed to the save coroutine, not called here.
        2 -> { val viewModel = (first as NotificationSettingsViewModel); val onDone = (second as () -> Unit); viewModel.viewModelScope.launch { SchedulerSaveCoroutine(viewModel, onDone).invoke() } }
        // Goes back one pane from the current setup state, e.g. pane 3 asks the view model for
        // step 2.
        3 -> { (first as NotificationSettingsViewModel).goToStep((second as MutableState<SetupUiState>).value.pane - 1) }
        4 -> { (first as (ReportGroup) -> Unit)(second as ReportGroup) }
        // Calls the action handler with the action's index and null as the second argument;
        // ReportGroupContent builds this kind for actions without remote input.
        5 -> { (first as (Int?, Any?) -> Unit)((second as ActionInput).index, null) }
        // Publishes the status's model into the shared ChatAction state.
        6 -> { val action = (first as ModelStatus).model; (second as MutableState<ChatAction>).value = action }
        // Shows a toast with duration 0, the short length, and then runs the completion callback.
        7 -> { Toast.makeText(first as Context, "Project deleted", 0).show(); (second as () -> Unit)() }
        8 -> { (first as (ScheduledRunView) -> Unit)(second as ScheduledRunView) }
        // Stores the tapped task as the selected one.
        9 -> { (second as MutableState<ScheduledTaskView>).value = first as ScheduledTaskView }
        10 -> { (first as ScheduledEditorViewModel).updateDraft(second as ScheduledPreset) }
        // Stores the captured result in the shared state, replacing any earlier value.
        11 -> { (second as MutableState<AuthResult>).value = first as AuthResult }
        // The flag is set before the launch, so observers see it while renewal resumes in the
        // subscription view model's scope.
        12 -> { (second as MutableState<Boolean>).value = true; val viewModel = first as SubscriptionViewModel; viewModel.viewModelScope.launch(block = ResumeRenewalCoroutine(viewModel)) }
        13 -> {
            val ctx = (second as SettingsViewModel).application
            val g = GoogleSignInOptions.DEFAULT_SIGN_IN
            // Asks for the email and one extra Gmail OAuth scope; the client built from these
            // options supplies the intent that is launched.
            val sgi = GoogleSignInOptions.Builder(g).requestEmail().requestScopes(Scope("https://www.googleapis.com/auth/gmail.modify")).build()
            val sga = GoogleSignInOptions.Builder(g).requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com").requestEmail().requestProfile().build()
            val client = GoogleSignIn.getClient(ctx, sgi)
            GoogleSignIn.getClient(ctx, sga)
            // The intent goes to the captured launcher, so the sign-in result arrives in that
            // launcher's callback, not here.
            val i = client.signInIntent
            (first as ActivityResultLauncher<Intent>).launch(i)
        }
        14 -> { (second as MutableState<SharedLink>).value = first as SharedLink }
        // Builds a PositionProvider from the context with argument 2 and hands it, with the view
        // model, to ExportSendAction in the view model's scope.
        15 -> { val provider = PositionProvider(second as Context, 2); val viewModel = first as ExportViewModel; viewModel.viewModelScope.launch { ExportSendAction(viewModel, provider).invoke() } }
        // The label is read from the draft at click time, before the coroutine starts.
        16 -> { val label = (second as RuleDraft).label; val viewModel = first as SettingsViewModel; viewModel.viewModelScope.launch(block = LabelCoroutine(viewModel, label)) }
        17 -> { (second as MutableState<ChatAction>).value = first as ChatAction }
        18 -> { (first as (ChatAction) -> Unit)(second as ChatAction) }
        19 -> { (second as MutableState<Item>).value = first as Item }
        // Selects the chat model, passing false as the second argument.
        20 -> { (first as SettingsViewModel).selectModel(second as ChatModel, false) }
        // Only the catalog model's id reaches the coroutine.
        21 -> { val id = (second as CatalogModel).id; val viewModel = first as SettingsViewModel; viewModel.viewModelScope.launch(block = ValueCoroutine(viewModel, id)) }
        22 -> {
            val state = second as MutableState<ProfileAvatar>
            // A non-empty image string switches the style to image without picking; an empty one
            // opens the picker limited to image MIME types.
            if (state.value.image.length > 0) { state.value = state.value.copy(style = "image") } else { (first as ActivityResultLauncher<String>).launch("image/*") }
        }
        // Keeps only the passkey's id as the selection.
        23 -> { (second as MutableState<String?>).value = (first as PasskeyInfo).id }
        // The coroutine gets the launching scope as its argument.
        24 -> { val viewModel = first as SecurityViewModel; val context = second as Context; viewModel.viewModelScope.launch { AddPasskeyCoroutine(viewModel, context).invoke(this) } }
        // Joins the codes one per line, e.g. [a, b] becomes a, newline, b, and puts them on the
        // clipboard as plain text labelled Recovery codes before a Copied toast.
        25 -> { val text = (first as List<*>).joinToString("\n"); (second as Context).let { a2 -> val cm = a2.getSystemService("clipboard") as ClipboardManager; cm.setPrimaryClip(ClipData.newPlainText("Recovery codes", text)); showToast(a2, "Copied") } }
        // A count of zero or less is passed as null: 3 gives 3, 0 gives null.
        26 -> { val count = (second as MutableIntState).intValue; (first as (Int?) -> Unit)(if (count > 0) count else null) }
        27 -> { (second as MutableState<PlanTier>).value = first as PlanTier }
        // Stops the captured callback from receiving further network updates.
        28 -> { (first as ConnectivityManager).unregisterNetworkCallback(second as NetworkStateCallback) }
        else -> { val u = (first as AuthViewModel); u.refreshProfile(); val counter = second as MutableIntState; counter.intValue = counter.intValue + 1 }
    } }
}
