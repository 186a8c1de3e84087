/*
 * Coroutine body that, when it has a non-null SKU, switches the shared section state to BILLING
 * and then hands a VerifySessionCoroutine for that SKU to U5.C_2.x, along with T_2.j of the
 * subscription view model. create clones the captured SKU, view model and section onto a new
 * continuation, and invoke runs that clone's invokeSuspend with Unit, so each start works on a
 * fresh instance.
 */
package app.settings;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.T_2;

import app.feature.ai.SubscriptionViewModel;
import app.feature.ai.VerifySessionCoroutine;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class BillingSelectCoroutine extends D5.j_2 implements K5.d_2 {
    /**
     * A null SKU makes the body a no-op: neither the section nor the view model is touched.
     */
    public final String sku;
    public final SubscriptionViewModel billingViewModel;
    public final MutableState<AuthResult> section;

    public BillingSelectCoroutine(String sku, SubscriptionViewModel billingViewModel, MutableState<AuthResult> section, Continuation continuation) {
        super(2, continuation);
        this.sku = sku;
        this.billingViewModel = billingViewModel;
        this.section = section;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SubscriptionViewModel billingViewModel = this.billingViewModel;
        MutableState<AuthResult> section = this.section;
        return new BillingSelectCoroutine(this.sku, billingViewModel, section, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BillingSelectCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons;
        coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a failed Result, before any state is changed.
        ResultKt.throwOnFailure(obj);
        String str = this.sku;
        if (str != null) {
            // Set before the verification is handed off, so the section moves to BILLING first,
            // whatever the verification later does.
            this.section.setValue(AuthResult.BILLING);
            SubscriptionViewModel billingViewModel = this.billingViewModel;
            U5.C_2.x(T_2.j(billingViewModel), null, null, new VerifySessionCoroutine(billingViewModel, str, null), 3);
        }
        return Unit.INSTANCE;
    }
}
