/*
 * Coroutine body that reads the ChatUiState in settingsState and, when its lockedCloudChat flag is
 * set, calls setDialog on the CloudKeyViewModel with UnlockMethod.CLOUD_CHAT. Otherwise it leaves
 * the repository alone.
 */
package app.chat4;

import app.cloudkey.CloudKeyViewModel;
import app.cloudkey.ResultUtils;
import app.cloudkey.UnlockMethod;

public final class TemporaryChatSync extends D5.j_2 implements K5.d_2 {
    public final CloudKeyViewModel repository;
    public final R.X_2 settingsState;

    public TemporaryChatSync(CloudKeyViewModel repository, R.X_2 settingsState, B5.d_2 continuation) {
        super(2, continuation);
        this.repository = repository;
        this.settingsState = settingsState;
    }

    @Override
    public final B5.d_2 create(Object value, B5.d_2 continuation) {
        return new TemporaryChatSync(repository, settingsState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        TemporaryChatSync lambda = (TemporaryChatSync) create((U5.A) scope, (B5.d_2) completion);
        x5.z_2 unit = x5.z_2.a;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        C5.a_2 suspended = C5.a_2.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before the settings are read.
        ResultUtils.throwOnFailure(result);
        // settingsState must hold a ChatUiState or this cast throws; the flag is read once, when
        // this body runs.
        if (((ChatUiState) settingsState.getValue()).lockedCloudChat) {
            UnlockMethod method = UnlockMethod.CLOUD_CHAT;
            repository.setDialog(method);
        }
        return x5.z_2.a;
    }
}
