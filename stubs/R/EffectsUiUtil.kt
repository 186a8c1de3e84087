// Bridges minified names to the library: R.N_2(context, task) is androidx.compose.runtime.LaunchedEffectImpl,
// R.w_2(scope) CompositionScopedCoroutineScopeCanceller (its h = coroutineScope is an extension in the callers'
// package); both classes are internal to Kotlin and built in R/EffectImpls.java.
package R

import androidx.compose.runtime.RememberObserver
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

typealias w_2 = RememberObserver

fun w_2(scope: CoroutineScope): RememberObserver = EffectImpls.scopeCanceller(scope)

fun N_2(parentContext: CoroutineContext, task: Function2<CoroutineScope, Continuation<Unit>, Any?>): RememberObserver =
    EffectImpls.launchedEffect(parentContext, task)
