/*
 * A one-shot coroutine body that shows message's text as a long Toast and then sets the view
 * model's messageState to null.
 */
package app.chat4;

import android.content.Context;
import android.widget.Toast;
import app.cloudkey.RecoveryFlowKt;

public final class ShowToastEffect extends D5.j_2 implements K5.d_2 {
    public final R.X_2 message;
    public final Context context;
    public final SetupNudgesViewModel viewModel;

    public ShowToastEffect(R.X_2 mutableState, Context context, SetupNudgesViewModel setupNudgesViewModel, B5.d_2 continuation) {
        super(2, continuation);
        this.message = mutableState;
        this.context = context;
        this.viewModel = setupNudgesViewModel;
    }

    @Override
    public final B5.d_2 create(Object obj, B5.d_2 continuation) {
        SetupNudgesViewModel setupNudgesViewModel = this.viewModel;
        return new ShowToastEffect(this.message, this.context, setupNudgesViewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs a fresh copy from create once and returns x5.z_2.a without suspending.
        ShowToastEffect showToastEffect = (ShowToastEffect) create((U5.A) obj, (B5.d_2) obj2);
        x5.z_2 unit = x5.z_2.a;
        showToastEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        C5.a_2 coroutineSingletons = C5.a_2.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(result);
        // The cast throws if message holds a non-String value.
        String str = (String) this.message.getValue();
        // A null message shows nothing and clears nothing. Toast.makeText's 1 is
        // Toast.LENGTH_LONG.
        if (str != null) {
            Toast.makeText(this.context, str, 1).show();
            // The null is written to viewModel.messageState, not to the message holder that was
            // read.
            this.viewModel.messageState.setValue(null);
        }
        return x5.z_2.a;
    }
}
