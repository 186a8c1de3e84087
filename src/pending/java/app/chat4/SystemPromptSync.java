package app.chat4;

import app.cloudkey.ResultUtils;

/**
 * Keeps the prompt text in step with edit mode. While a message is edited, its text replaces the
 * prompt. After editing ends, the text set aside in draft comes back.
 */
public final class SystemPromptSync extends D5.j_2 implements K5.d_2 {
    public final R.X_2 uiState;
    public final R.X_2 prompt;
    public final R.X_2 draft;

    public SystemPromptSync(R.X_2 uiState, R.X_2 prompt, R.X_2 draft, B5.d_2 continuation) {
        super(2, continuation);
        this.uiState = uiState;
        this.prompt = prompt;
        this.draft = draft;
    }

    @Override
    public final B5.d_2 create(Object value, B5.d_2 continuation) {
        R.X_2 prompt = this.prompt;
        return new SystemPromptSync(uiState, prompt, draft, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        SystemPromptSync lambda = (SystemPromptSync) create((U5.A) scope, (B5.d_2) completion);
        x5.z_2 unit = x5.z_2.a;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        C5.a_2 suspended = C5.a_2.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(result);
        EditingMessage editing = ((ChatUiState) uiState.getValue()).editing;
        R.X_2 prompt = this.prompt;
        R.X_2 draft = this.draft;
        if (editing != null) {
            // Keep the current text aside while a message is being edited
            draft.setValue((String) prompt.getValue());
            prompt.setValue(editing.text);
        } else if (draft.getValue() != null) {
            String value = (String) draft.getValue();
            // A null read at this point becomes an empty prompt.
            prompt.setValue(value == null ? "" : value);
            draft.setValue(null);
        }
        return x5.z_2.a;
    }
}
