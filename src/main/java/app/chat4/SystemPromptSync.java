/*
 * Keeps the prompt text in step with message editing. When the ChatUiState in uiState has an
 * editing message, it saves the current prompt into draft and puts the edited text into the
 * prompt. When editing has ended and a draft is saved, it restores that draft to the prompt and
 * clears it. With no editing and no saved draft it changes nothing.
 */
package app.chat4;


public final class SystemPromptSync extends D5.j_2 implements K5.d_2 {
    public final androidx.compose.runtime.MutableState uiState;
    public final androidx.compose.runtime.MutableState prompt;
    public final androidx.compose.runtime.MutableState draft;

    public SystemPromptSync(androidx.compose.runtime.MutableState uiState, androidx.compose.runtime.MutableState prompt, androidx.compose.runtime.MutableState draft, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.uiState = uiState;
        this.prompt = prompt;
        this.draft = draft;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        androidx.compose.runtime.MutableState prompt = this.prompt;
        return new SystemPromptSync(uiState, prompt, draft, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        SystemPromptSync lambda = (SystemPromptSync) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = x5.z_2.a;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        EditingMessage editing = ((ChatUiState) uiState.getValue()).getEditing();
        androidx.compose.runtime.MutableState prompt = this.prompt;
        androidx.compose.runtime.MutableState draft = this.draft;
        if (editing != null) {
            // Keep the current text aside while a message is being edited
            draft.setValue((String) prompt.getValue());
            prompt.setValue(editing.getText());
        } else if (draft.getValue() != null) {
            String value = (String) draft.getValue();
            prompt.setValue(value == null ? "" : value);
            draft.setValue(null);
        }
        return x5.z_2.a;
    }
}
