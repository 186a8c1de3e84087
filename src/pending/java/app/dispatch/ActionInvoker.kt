/*
 * Runs one of about thirty small UI or background actions, picked by an integer selector, on three
 * untyped captured values whose real types depend on the selector. Most branches cast those
 * values, hide a dialog or clear a pending value held in an X_2 holder, then call a view model or
 * hand a coroutine object to C_2.x with T_2.j of that view model. Branch 0 differs: it writes a
 * worker's progress inside two database transactions and returns null, while every other branch
 * returns Unit.
 */
package app.dispatch

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.lifecycle.T_2
import androidx.work.impl.WorkDatabase_Impl
import androidx.work.impl.model.WorkProgress
import app.auth2.AuthUiState
import app.auth2.AuthViewModel
import app.auth2.GoogleAuthContinuation
import app.auth2.VerifyCodeContinuation
import app.billing.Item
import app.chat2.ChatSettingsRepository
import app.chat2.ProjectSummary
import app.chat4.ChatViewModel2
import app.chat4.ImageEditorState
import app.chat4.ObserveTask
import app.chat4.ServicePair
import app.chat4.StoreRunner
import app.chat4.ToggleFlagJob
import app.chat4.setShownState
import app.cloudkey.CloudKeyViewModel
import app.data.prefs.ChatFlowSource
import app.facts.DeleteFactLambda
import app.facts.FactsViewModel
import app.facts.ReloadLambda
import app.feature.ai.CancelRenewalContinuation
import app.feature.ai.PlanChange
import app.feature.ai.SubscriptionViewModel
import app.feature.usage.ActionHandler
import app.notifications.ui.CallbackForwarder
import app.notifications.ui.NotificationSettingsViewModel
import app.notifications.ui.NotificationsUiState
import app.notifications.ui.SetupUiState
import app.notifications.ui.TextSpeaker
import app.notifications.ui.VoiceAssistantViewModel
import app.project.MoveConversationCoroutine
import app.project.ProjectEditorUiState
import app.project.ProjectEditorViewModel
import app.project.ProjectViewModel
import app.project.SaveProjectCoroutine
import app.schedule.ui.DeleteScheduledTask
import app.schedule.ui.ScheduledEditorViewModel
import app.settings.SetVoiceProviderContinuation
import app.settings.SettingsSections
import app.settings.SettingsViewModel
import app.settings2.CatalogGroup
import app.settings2.CatalogModel
import app.settings2.Choice2
import app.settings2.SettingsScreens
import app.settings2.showToast
import app.settings2.openUrl
import app.util.AppUtils
import app.util2.ComposeHelpers
import com.ixrovio.rai.data.models.ChatModel
import com.ixrovio.rai.data.models.ConversationEntity
import com.ixrovio.rai.data.models.LegalDocSummary
import com.ixrovio.rai.data.models.ReferralResponse
import com.ixrovio.rai.data.models.ScheduledTaskView
import com.ixrovio.rai.data.models.VoiceProvider
import A2.y_2
import D0.h_2
import K5.a_2
import K5.d_2
import L0.f_2
import R.X_2
import S5.n_2
import U5.A
import U5.C_2
import V2.u_2
import f.i_2
import i0.g_2
import androidx.work.logging.j_2
import androidx.work.logging.x_2
import security.DisableTotpCoroutine
import security.RemovePasskeyCoroutine
import security.SecurityViewModel
import y5.m_2
import java.io.File
import java.util.Objects
import java.util.UUID
import java.util.regex.Pattern

/**
 * Runs one of several deferred actions, chosen by [selector], on the captured arguments.
 */
class ActionInvoker(
    val target: Any?,
    val payload: Any?,
    val state: Any?,
    val selector: Int,
) : a_2 {
    /**
     * Each branch casts target, payload and state to the types it expects, so an instance built
     * with values that do not match its selector fails with ClassCastException instead of doing
     * nothing. Selector 0 returns null; all other branches, including the catch-all else, return
     * Unit.
     */
    override fun invoke(): Any? {
        when (selector) {
            0 -> {
                val updater = target as y_2
                val uuid = payload as UUID
                val workSpecId = uuid.toString()
                // Selector 0: target supplies the database through its field a, payload is the
                // work id and state is the progress value to store.
                x_2.c()
                val tag = y_2.c
                uuid.toString()
                val progress = state as j_2
                Objects.toString(progress)
                val workDatabase = updater.a
                // The c() call here is matched by l() on both exits: inside the finally block when
                // an error is rethrown, and on the line after the try when it succeeds.
                workDatabase.c()
                try {
                    // The spec is looked up by the string form of the UUID. A missing spec means
                    // progress arrived after the work finished, so the code throws instead of
                    // writing an orphan row.
                    val value = workDatabase.y().j(workSpecId)
                    if (value == null) {
                        throw IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
                    }
                    // Progress is written only when the spec's b field equals 2. Any other value
                    // leaves the database unchanged and only logs the warning below.
                    if (value.b == 2) {
                        val progress2 = WorkProgress(workSpecId, progress)
                        val progressDao = workDatabase.x()
                        val roomDb = progressDao.h as WorkDatabase_Impl
                        // The progress row is written in its own nested block on the progress
                        // DAO's database. l() in the finally block ends that block even if the
                        // insert throws.
                        roomDb.b()
                        roomDb.c()
                        try {
                            (progressDao.i as u_2<Any?>).l(progress2)
                            roomDb.r()
                        } finally {
                            roomDb.l()
                        }
                    } else {
                        x_2.c().e(tag, "Ignoring setProgressAsync(...). WorkSpec (" + workSpecId + ") is not in a RUNNING state.")
                    }
                    workDatabase.r()
                } catch (th: Throwable) {
                    // Errors are logged under the shared tag and rethrown. The finally block still
                    // ends the outer block, so the database is not left open.
                    try {
                        x_2.c().b(tag, "Error updating Worker progress", th)
                        throw th
                    } finally {
                        workDatabase.l()
                    }
                }
                workDatabase.l()
                return null
            }
            // Selector 1: when the settings pane is showing, listening is turned off; otherwise
            // the payload callback runs.
            1 -> {
                val uiState = state as X_2<NotificationsUiState>
                if (uiState.value.showSettings) {
                    (target as VoiceAssistantViewModel).setListeningEnabled(false)
                    return Unit
                } else {
                    (payload as a_2).invoke()
                    return Unit
                }
            }
            2 -> {
                // A result of 0 is PackageManager.PERMISSION_GRANTED. Current speech output is
                // stopped before listening starts. Without the permission, the RECORD_AUDIO name
                // is passed to the state object's a method.
                if (f1.h_2.checkSelfPermission(target as Context, "android.permission.RECORD_AUDIO") == 0) {
                    val voiceAssistantViewModel = payload as VoiceAssistantViewModel
                    (voiceAssistantViewModel.speechOutput.value as TextSpeaker).stop()
                    voiceAssistantViewModel.startListening()
                    return Unit
                } else {
                    (state as i_2).a("android.permission.RECORD_AUDIO")
                    return Unit
                }
            }
            // Selector 3 acts as a back step: on pane 0 the target callback runs, otherwise pane
            // minus one is passed on, for example pane 3 gives 2.
            3 -> {
                val setupState = state as X_2<SetupUiState>
                if (setupState.value.pane == 0) {
                    (target as a_2).invoke()
                    return Unit
                } else {
                    val previousPane = setupState.value.pane - 1
                    (payload as NotificationSettingsViewModel).setIntervalMinutes(previousPane)
                    return Unit
                }
            }
            // Moves the chosen conversation into the payload holder and clears the state holder in
            // the same call.
            4 -> {
                (payload as X_2<ConversationEntity?>).value = target as ConversationEntity?
                (state as X_2<ConversationEntity?>).value = null
                return Unit
            }
            5 -> {
                val projectEditorViewModel = target as ProjectEditorViewModel
                val conversation = payload as ConversationEntity
                // The state holder is cleared as soon as C_2.x returns, whatever the move
                // coroutine later does.
                C_2.x(T_2.j(projectEditorViewModel), null, null, MoveConversationCoroutine(projectEditorViewModel, conversation, null), 3)
                (state as X_2<ConversationEntity?>).value = null
                return Unit
            }
            6 -> {
                // The ActionHandler is built from the context and the state callback and is passed
                // to the save coroutine.
                val actionHandler = ActionHandler(2, payload as Context, state as d_2)
                val projectViewModel = target as ProjectViewModel
                val stateFlow = projectViewModel.uiStateHolder
                val uiState = stateFlow.value as ProjectEditorUiState
                // The name goes through n_2.f1, then n_2.d1 with 120, then n_2.f1 again. An empty
                // result becomes null, so an empty name sets the error below and never reaches the
                // save branch.
                val trimmedName = n_2.f1(uiState.name)
                val shortName = n_2.f1(n_2.d1(120, trimmedName.toString()))
                var projectName: String? = shortName.toString()
                if (projectName.length == 0) {
                    projectName = null
                }
                if (projectName == null) {
                    // Retry until the error message is set without losing a concurrent update.
                    while (true) {
                        val current = stateFlow.value
                        val updated = (current as ProjectEditorUiState).copy(error = "Give the project a name.")
                        if (stateFlow.compareAndSet(current, updated)) {
                            break
                        }
                    }
                    return Unit
                } else if (uiState.saving) {
                    return Unit
                } else {
                    C_2.x(T_2.j(projectViewModel), null, null, SaveProjectCoroutine(projectViewModel, projectName, uiState, actionHandler, null), 3)
                    return Unit
                }
            }
            7 -> {
                val scheduledEditorViewModel = target as ScheduledEditorViewModel
                val scheduledTaskView = payload as ScheduledTaskView
                // The dialog holder is cleared right after the delete coroutine is handed off,
                // without waiting for it.
                C_2.x(T_2.j(scheduledEditorViewModel), null, null, DeleteScheduledTask(scheduledEditorViewModel, scheduledTaskView, null), 3)
                (state as X_2<Any?>).value = null
                return Unit
            }
            // The dialog flag is lowered first, then voice limits are reloaded and the section's
            // close callback runs.
            8 -> {
                (state as X_2<Boolean>).value = false
                (target as SettingsViewModel).loadVoiceLimits()
                (payload as SettingsSections).close.invoke()
                return Unit
            }
            9 -> {
                // The referral link is wrapped in f_2 and passed to h_2.a. The toast uses duration
                // 0, which is Toast.LENGTH_SHORT.
                val annotatedText = f_2(6, (payload as ReferralResponse).link, null)
                (target as h_2).a(annotatedText)
                Toast.makeText(state as Context, "Link copied", 0).show()
                return Unit
            }
            10 -> {
                val summary = target as LegalDocSummary?
                if (summary != null) {
                    val docUrl = summary.url
                    if (docUrl != null) {
                        openUrl(state as Context, docUrl)
                        return Unit
                    }
                }
                val kind = payload as String
                val archiveUrl = "https://app.example/legal/archive/"
                // Kinds are matched exactly and are case sensitive. For example "TERMS" opens the
                // terms page, while "terms" or an unknown kind such as "COOKIES" falls back to the
                // archive page.
                val url = when (kind) {
                    "PRIVACY" -> "https://app.example/legal/privacy/"
                    "TERMS" -> "https://app.example/legal/terms/"
                    "EULA" -> "https://app.example/legal/eula/"
                    "USAGE" -> "https://app.example/legal/usage/"
                    else -> archiveUrl
                }
                openUrl(state as Context, url)
                return Unit
            }
            // Selector 11 closes the picker and passes the chosen option's key, not the whole
            // Choice2, to the target callback.
            11 -> {
                val textSizeOptions = SettingsScreens.textSizeOptions
                (state as X_2<Boolean>).value = false
                val key = (payload as Choice2).key
                (target as Function1<String, Any?>).invoke(key)
                return Unit
            }
            12 -> {
                (payload as X_2<Boolean>).value = false
                val factsViewModel = target as FactsViewModel
                // The state callback is wrapped in a CallbackForwarder with 7 and passed alongside
                // the reload lambda.
                factsViewModel.launchAction(CallbackForwarder(state as Function1<Any?, Any?>, 7), ReloadLambda(factsViewModel, null))
                return Unit
            }
            13 -> {
                // Deletion is keyed only by the Item's id, and the state callback is handed to
                // launchAction unchanged.
                val factId = (payload as Item).id
                val factsViewModel2 = target as FactsViewModel
                factsViewModel2.launchAction(state as Function1<in Any, Any?>, DeleteFactLambda(factsViewModel2, factId, null))
                return Unit
            }
            14 -> {
                // A group without a provider is treated as VoiceProvider.DEFAULT, so the model id
                // is always sent with a non-null provider.
                val voiceProvider = (payload as CatalogGroup).provider ?: VoiceProvider.DEFAULT
                val modelId = (state as CatalogModel).id
                val settingsViewModel = target as SettingsViewModel
                C_2.x(T_2.j(settingsViewModel), null, null, SetVoiceProviderContinuation(settingsViewModel, voiceProvider, modelId, null), 3)
                return Unit
            }
            15 -> {
                (state as X_2<Boolean>).value = false
                val cloudKeyViewModel = target as CloudKeyViewModel
                // Preferences are turned off before the biometric state is refreshed, so
                // updateBiometricEnabled sees the new setting.
                cloudKeyViewModel.cloud.preferences.turnOff()
                cloudKeyViewModel.updateBiometricEnabled()
                showToast(payload as Context, "Turned off")
                return Unit
            }
            16 -> {
                (state as X_2<String?>).value = null
                val securityViewModel = target as SecurityViewModel
                val passkeyId = payload as String
                securityViewModel.runAction(RemovePasskeyCoroutine(securityViewModel, passkeyId, null))
                return Unit
            }
            17 -> {
                (payload as X_2<Boolean>).value = false
                // The code is read from the state holder through n_2.f1 after the dialog flag in
                // payload is lowered.
                val code = n_2.f1((state as X_2<String>).value).toString()
                val securityViewModel2 = target as SecurityViewModel
                securityViewModel2.runAction(DisableTotpCoroutine(securityViewModel2, code, null))
                return Unit
            }
            18 -> {
                (state as X_2<Boolean>).value = false
                (target as Function1<String, Any?>).invoke(payload as String)
                return Unit
            }
            19 -> {
                (state as X_2<Any?>).value = null
                // The pending plan change in state is cleared first. cancelToFree cancels renewal;
                // any other change selects planChange.target.
                val planChange = target as PlanChange
                val subscriptionViewModel = payload as SubscriptionViewModel
                if (planChange.cancelToFree) {
                    C_2.x(T_2.j(subscriptionViewModel), null, null, CancelRenewalContinuation(subscriptionViewModel, null), 3)
                } else {
                    ComposeHelpers.selectPlan(subscriptionViewModel, planChange.target)
                }
                return Unit
            }
            20 -> {
                // g_2.a runs on every call of selector 20, but the rest happens only when the
                // state flag is true.
                g_2.a(target as g_2)
                if ((state as X_2<Boolean>).value) {
                    val authViewModel = payload as AuthViewModel
                    val uiState = authViewModel.state.value as AuthUiState
                    // Order of preference: a pending Google id token is sent first. Otherwise a
                    // pending signup email goes to code verification. With neither, the flow
                    // resets to email entry.
                    val googleIdToken = uiState.pendingGoogleIdToken
                    if (googleIdToken != null) {
                        C_2.x(T_2.j(authViewModel), null, null, GoogleAuthContinuation(authViewModel, googleIdToken, null), 3)
                    } else {
                        val signupEmail = uiState.pendingSignupEmail
                        if (signupEmail == null) {
                            authViewModel.resetToEmail()
                        } else {
                            C_2.x(T_2.j(authViewModel), null, null, VerifyCodeContinuation(authViewModel, signupEmail, uiState, null), 3)
                        }
                    }
                    return Unit
                } else {
                    return Unit
                }
            }
            21 -> {
                // The same kind value is stored in state and passed to the payload callback, so
                // both see the same selection.
                val summary = target as LegalDocSummary
                (state as X_2<String?>).value = summary.kind
                (payload as Function1<String?, Any?>).invoke(summary.kind)
                return Unit
            }
            22 -> {
                // The observing task is handed to C_2.x with target as the scope before the dialog
                // state is updated.
                val task = ObserveTask(state as ChatFlowSource, null)
                C_2.x(target as A, null, null, task, 3)
                (payload as CloudKeyViewModel).updateDialogState()
                return Unit
            }
            23 -> {
                // The store task is handed off first, then the RECORD_AUDIO permission name is
                // passed to the payload's a method.
                val store = StoreRunner(state as ChatFlowSource, null)
                C_2.x(target as A, null, null, store, 3)
                (payload as i_2).a("android.permission.RECORD_AUDIO")
                return Unit
            }
            24 -> {
                val context = target as Context
                // Captures go in a captures folder under the cache directory. mkdirs returns false
                // when the folder already exists, and that result is ignored.
                val file = File(context.cacheDir, "captures")
                file.mkdirs()
                // The millisecond timestamp keeps names apart between calls. The file itself is
                // not created here; only its URI is built.
                val file2 = File(file, "capture-" + System.currentTimeMillis() + ".jpg")
                // The FileProvider authority is the package name plus ".fileprovider", so it must
                // match the provider declared for this app.
                val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file2)
                (payload as i_2).a(uri)
                (state as X_2<Uri?>).value = uri
                return Unit
            }
            25 -> {
                val prompt = payload as X_2<String>
                // A prompt that fails the n_2.D0 check, or whose n_2.f1 form is just "/", shows
                // the toast instead and leaves the template holder unchanged.
                if (!n_2.D0(prompt.value) && n_2.f1(prompt.value).toString() != "/") {
                    val trimmedPrompt = n_2.f1(prompt.value).toString()
                    (state as X_2<String>).value = trimmedPrompt
                } else {
                    Toast.makeText(target as Context, "Type the prompt first, then save it as a template.", 0).show()
                }
                return Unit
            }
            26 -> {
                val toggleFlagJob = ToggleFlagJob(payload as ChatSettingsRepository, state as X_2<Boolean>, null)
                C_2.x(target as A, null, null, toggleFlagJob, 3)
                return Unit
            }
            // Selector 27 applies the model first, then hides the picker through setShownState.
            27 -> {
                val chatModel = payload as ChatModel
                (target as ChatViewModel2).setModel(chatModel)
                setShownState(state as X_2<Boolean>, false)
                return Unit
            }
            28 -> {
                val projectSummary = payload as ProjectSummary
                (target as ChatViewModel2).setSelection(projectSummary)
                (state as X_2<Boolean>).value = false
                return Unit
            }
            else -> {
                val imageEditorState = (state as X_2<ImageEditorState>).value
                val imageData = m_2.S(imageEditorState.current, imageEditorState.versions) as String?
                val title = target as String?
                val baseName = title ?: "rai-image"
                val shortTitle = n_2.d1(40, baseName)
                // The first pattern removes every character outside its class, and the second
                // turns each run of whitespace into one dash. For example "My Cat!!" becomes
                // "My-Cat".
                val matcher = Pattern.compile("[^A-Za-z0-9-_ ]").matcher(shortTitle)
                val cleaned = matcher.replaceAll("")
                val trimmed = n_2.f1(cleaned).toString()
                val matcher2 = Pattern.compile("\\s+").matcher(trimmed)
                val dashed = matcher2.replaceAll("-")
                // If every character was removed, for example a title of "!!!", the name falls
                // back to "rai-image".
                val fileName = if (dashed.length == 0) "rai-image" else dashed
                val uploadFile = AppUtils.decodeDataUriImage(imageData, fileName)
                // When decodeDataUriImage returns null, nothing is passed on and the branch still
                // returns Unit.
                if (uploadFile != null) {
                    (payload as ServicePair).primary.invoke(uploadFile)
                    return Unit
                }
                return Unit
            }
        }
    }
}
