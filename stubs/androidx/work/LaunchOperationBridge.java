// Bridges minified names to the library: WorkManager's launchOperation(tracer, label, executor, block) (internal to
// Kotlin), whose inlined body (MutableLiveData, CallbackToFutureAdapter.getFuture, OperationImpl) app.ui.util.UiHelpers
// .traceAsync held in minified form.
package androidx.work;

import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LaunchOperationBridge {
    private LaunchOperationBridge() {
    }

    public static Operation launchOperation(Tracer tracer, String label, Executor executor, Function0<Unit> block) {
        return OperationKt.launchOperation(tracer, label, executor, block);
    }
}
