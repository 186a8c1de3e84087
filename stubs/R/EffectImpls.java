// Bridges minified names to the library: the runtime's effect holders R.N_2 LaunchedEffectImpl and R.w_2
// CompositionScopedCoroutineScopeCanceller, built from Java (Kotlin sees them as RememberObservers; see
// R/EffectsUiUtil.kt).
package R;

import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;
import androidx.compose.runtime.LaunchedEffectImpl;
import androidx.compose.runtime.RememberObserver;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class EffectImpls {
    private EffectImpls() {
    }

    public static RememberObserver launchedEffect(CoroutineContext parentContext,
            Function2<? super CoroutineScope, ? super Continuation<? super kotlin.Unit>, ?> task) {
        return new LaunchedEffectImpl(parentContext, task);
    }

    public static RememberObserver scopeCanceller(CoroutineScope scope) {
        return new CompositionScopedCoroutineScopeCanceller(scope);
    }

    public static CoroutineScope scopeOf(RememberObserver canceller) {
        return ((CompositionScopedCoroutineScopeCanceller) canceller).getCoroutineScope();
    }
}
