/*
 * Kinds 0 and 1 both read their input from Compose MutableStates and end in one call into a view
 * model. For kind 0, a Template is assembled from the text, name and draft states plus a list
 * taken from the attachments. A SafeCallLambda carrying a ResultHandlerKt handler is then given to
 * U5.C_2.x with T_2.j of the StatusViewModel. For kind 1, a lone /clear command goes to
 * ChatScreenKt.clearChat, and any other input goes to ChatViewModel2. The Boolean result of that
 * call decides whether the inputs are reset.
 */
package app.settings2;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.ui.focus.FocusManager;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function1;

import app.billing.Template;
import app.chat4.ChatScreenKt;
import app.chat4.ChatUiState;
import app.chat4.ChatViewModel2;
import app.chat4.EditingMessage;
import app.facts.SafeCallLambda;
import app.facts.StatusViewModel;
import app.speech.TranscriptionClient;

/**
 * Three constructors fill the same fields with different types per kind. Kind 0 saves a Template
 * through StatusViewModel, kind 1 sends or edits a chat message, and kind 2 forwards everything to
 * UiHelpers.stopAndTranscribe. The casts in invoke depend on the constructor that set kind.
 */
public final class MessageSendAction implements K5.a_2 {
    public final int kind;
    /**
     * Holds a Context for kinds 0 and 1, and a CoroutineScope for kind 2.
     */
    public final Object context;
    /**
     * Holds a K5.a_2 for kinds 0 and 1, and a MutableState for kind 2.
     */
    public final Object callback;
    /**
     * Kind 0 reads the draft text from it. Kind 1 sets it to null after a successful edit, so it
     * must accept null there.
     */
    public final MutableState draftState;
    /**
     * Kind 0 reads the template name from it, while kind 1 reads the typed message text from it
     * and clears it after success.
     */
    public final MutableState nameState;
    /**
     * Holds a Template, possibly null, for kind 0, a ChatViewModel2 for kind 1, and a MutableState
     * for kind 2.
     */
    public final Object profileRepo;
    /**
     * Holds a SnapshotStateList of attachments for kinds 0 and 1, and a TranscriptionClient for
     * kind 2.
     */
    public final Object profiles;
    /**
     * Holds a StatusViewModel for kind 0, a FocusManager for kind 1, and a Function1 for kind 2.
     */
    public final Object service;
    /**
     * Kind 0 reads the template text from it, while kind 1 needs it to hold a ChatUiState.
     */
    public final MutableState textState;

    public MessageSendAction(SnapshotStateList profiles, FocusManager service, ChatViewModel2 profileRepo, MutableState textState, MutableState nameState, Context context, K5.a_2 callback, MutableState draftState) {
        this.kind = 1;
        this.profiles = profiles;
        this.service = service;
        this.profileRepo = profileRepo;
        this.textState = textState;
        this.nameState = nameState;
        this.context = context;
        this.callback = callback;
        this.draftState = draftState;
    }

    public MessageSendAction(Context context, SnapshotStateList profiles, StatusViewModel service, Template profileRepo, MutableState textState, MutableState nameState, MutableState draftState, K5.a_2 callback) {
        this.kind = 0;
        this.context = context;
        this.profiles = profiles;
        this.service = service;
        this.profileRepo = profileRepo;
        this.textState = textState;
        this.nameState = nameState;
        this.draftState = draftState;
        this.callback = callback;
    }

    public MessageSendAction(CoroutineScope context, MutableState textState, MutableState nameState, TranscriptionClient profiles, Function1 service, MutableState draftState, MutableState profileRepo, MutableState callback) {
        this.kind = 2;
        this.context = context;
        this.textState = textState;
        this.nameState = nameState;
        this.profiles = profiles;
        this.service = service;
        this.draftState = draftState;
        this.profileRepo = profileRepo;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                MutableState mutableState = this.textState;
                // hasContent stays true unless the draft passes the D0 check and there are no
                // attachments. It is only used to build the result handler.
                boolean hasContent = true;
                Context context2 = (Context) this.context;
                MutableState mutableState2 = this.nameState;
                // If D0 holds for either the text or the name, the message goes to
                // UiHelpers.showToast and the method returns before any Template is built or
                // launched.
                if (S5.n_2.D0((String) mutableState.getValue()) || S5.n_2.D0((String) mutableState2.getValue())) {
                    UiHelpers.showToast(context2, "Name and text are both required.");
                    return x5.z_2.a;
                }
                MutableState mutableState3 = this.draftState;
                boolean isBlank = S5.n_2.D0((String) mutableState3.getValue());
                SnapshotStateList attachments = (SnapshotStateList) this.profiles;
                if (isBlank && attachments.isEmpty()) {
                    hasContent = false;
                }
                Template template = (Template) this.profileRepo;
                String id;
                // A null template, or one whose id is null, gives the new Template an empty id.
                if (template == null || (id = template.getId()) == null) {
                    id = "";
                }
                String name = (String) mutableState2.getValue();
                String draft = (String) mutableState3.getValue();
                List readOnlyList = attachments.toList();
                Template template2 = new Template(id, (String) mutableState.getValue(), name, draft, readOnlyList, "");
                K5.a_2 function0 = (K5.a_2) this.callback;
                // The handler is built from the callback, the context and hasContent, so an empty
                // draft with no attachments reaches the result handling as false.
                kotlin.jvm.functions.Function1 handler = ResultHandlerKt.getActiveChatRequest((kotlin.jvm.functions.Function0) function0, context2, hasContent);
                StatusViewModel service2 = (StatusViewModel) this.service;
                U5.C_2.x(androidx.lifecycle.T_2.j(service2), null, null, SettingsActions.safeCallTask(new SafeCallLambda(handler, service2, template2)), 3);
                return x5.z_2.a;
            case 1:
                MutableState textState2 = this.textState;
                boolean notEditing = ((ChatUiState) textState2.getValue()).getEditing() == null;
                MutableState mutableState4 = this.nameState;
                SnapshotStateList attachmentList = (SnapshotStateList) this.profiles;
                // clearChat runs only when no edit is in progress, there are no attachments, and
                // the f1 form of the text matches "/clear" under S5.u_2.c0. Example: "/clear" with
                // one attachment is sent as a normal message.
                if (!notEditing || !attachmentList.isEmpty() || !S5.u_2.c0(S5.n_2.f1((String) mutableState4.getValue()).toString(), "/clear")) {
                    ((FocusManager) this.service).clearFocus(false);
                    List readOnlyList2 = attachmentList.toList();
                    EditingMessage editingMessage = ((ChatUiState) textState2.getValue()).getEditing();
                    ChatViewModel2 chatViewModel2 = (ChatViewModel2) this.profileRepo;
                    if (editingMessage != null) {
                        // An edit submits the text as typed. On success both draftState and the
                        // text are reset, and on failure they stay for another try.
                        if (chatViewModel2.submitEdit((String) mutableState4.getValue())) {
                            this.draftState.setValue(null);
                            mutableState4.setValue("");
                        }
                    } else if (chatViewModel2.sendMessage(S5.n_2.h1((String) mutableState4.getValue()).toString(), false, false, readOnlyList2)) {
                        mutableState4.setValue("");
                        attachmentList.clear();
                    }
                } else {
                    ChatScreenKt.clearChat((Context) this.context, (K5.a_2) this.callback, textState2, mutableState4);
                }
                return x5.z_2.a;
            default:
                // The fields go back out in the same order the kind 2 constructor received them,
                // so that constructor and this call must change together.
                app.ui.util.UiHelpers.stopAndTranscribe((CoroutineScope) this.context, this.textState, this.nameState, (TranscriptionClient) this.profiles, (Function1) this.service, this.draftState, (MutableState) this.profileRepo, (MutableState) this.callback);
                return x5.z_2.a;
        }
    }
}
