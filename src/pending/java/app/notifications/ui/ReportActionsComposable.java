/*
 * Three composable bodies chosen by variant, each taking a composer and an int in invoke. Variant
 * 0 emits one NotificationComposables.menuItem per (label, action) pair in first, and each click
 * sets the state in second to FALSE before running its action. Variant 1 emits Copy key and Open
 * in app items built from a Context and a state. Any other variant passes the captured pair to
 * O.r.a with the app typography. Every body is skipped, and composer.R() is called instead, when
 * the low two bits of p2 equal 2 and composer.E() returns true.
 */
package app.notifications.ui;

import android.content.Context;

import app.settings2.KeyActionsLambda;
import app.theme.TypographyProvider;
import app.ui.compose.SubscriptionComposables;

public final class ReportActionsComposable implements K5.d_2 {
    public final int variant;
    public final Object first;
    public final Object second;

    public ReportActionsComposable(int variant, Object first, Object second) {
        this.variant = variant;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.variant) {
            case 0: {
                R.p_2 composer = (R.p_2) p1;
                // Example: p2 = 6 gives 6 & 3 = 2, so the items are emitted only if composer.E()
                // is false; p2 = 1 always emits them.
                if ((((Number) p2).intValue() & 3) != 2 || !composer.E()) {
                    // first must iterate x5.j_2 values whose h is a String label and whose i is a
                    // K5.a_2 action. An empty iterable emits nothing.
                    for (Object element : (Iterable) this.first) {
                        x5.j_2 pair = (x5.j_2) element;
                        String label = (String) pair.h;
                        K5.a_2 action = (K5.a_2) pair.i;
                        composer.W(-284353604);
                        R.X_2 state = (R.X_2) this.second;
                        // The non-short-circuit | runs both composer.f calls on every pass, even
                        // after the first returns true. The click handler is rebuilt only when one
                        // of them returns true or composer.N() returns R.l.a; otherwise the object
                        // from N() is reused.
                        boolean changed = composer.f(state) | composer.f(action);
                        Object remembered = composer.N();
                        if (changed || remembered == R.l.a) {
                            // Variant 1 of ResetStateAction stores FALSE in the state and then
                            // runs the pair's action.
                            remembered = new ResetStateAction(action, state, 1);
                            composer.g0(remembered);
                        }
                        K5.a_2 onClick = (K5.a_2) remembered;
                        composer.q(false);
                        NotificationComposables.menuItem(0, 14, onClick, composer, label, false, false);
                    }
                } else {
                    composer.R();
                }
                return x5.z_2.a;
            }
            case 1: {
                R.p_2 composer = (R.p_2) p1;
                if ((((Number) p2).intValue() & 3) != 2 || !composer.E()) {
                    composer.W(-1797569078);
                    Context context = (Context) this.first;
                    boolean contextChanged = composer.h(context);
                    R.X_2 state = (R.X_2) this.second;
                    boolean changed = contextChanged | composer.f(state);
                    Object remembered = composer.N();
                    if (changed || remembered == R.l.a) {
                        remembered = new KeyActionsLambda(state, context);
                        composer.g0(remembered);
                    }
                    K5.a_2 copyAction = (K5.a_2) remembered;
                    composer.q(false);
                    SubscriptionComposables.actionItem("Copy key", copyAction, null, false, false, false, null, 0, composer, 6, 252);
                    composer.W(-1797565158);
                    // Unlike the copy handler, the open handler also checks C.x_2.a, so a true
                    // result for that check alone rebuilds it.
                    boolean openChanged = composer.f(C.x_2.a) | composer.h(context) | composer.f(state);
                    Object openRemembered = composer.N();
                    if (openChanged || openRemembered == R.l.a) {
                        openRemembered = new KeyActionsLambda(context, state, 1);
                        composer.g0(openRemembered);
                    }
                    K5.a_2 openAction = (K5.a_2) openRemembered;
                    composer.q(false);
                    SubscriptionComposables.actionItem("Open in app", openAction, null, false, false, false, null, 0, composer, 6, 252);
                } else {
                    composer.R();
                }
                return x5.z_2.a;
            }
            default: {
                R.p_2 composer = (R.p_2) p1;
                if ((((Number) p2).intValue() & 3) != 2 || !composer.E()) {
                    O.r.a((O.a_2) this.first, null, TypographyProvider.typography, (Z.a_2) this.second, composer, 384);
                } else {
                    composer.R();
                }
                return x5.z_2.a;
            }
        }
    }
}
