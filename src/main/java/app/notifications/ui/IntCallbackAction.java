/*
 * Wraps an int and a one-argument callback as a no-argument K5.a_2 action: invoke() hands the int
 * to the callback and returns x5.z_2.a. The variant chooses the argument. Variant 2 wraps the int
 * in a new ToggleOrFormatLambda with a second argument of 0. Every other value, including
 * negatives and values above 6, passes the int boxed as an Integer. The stored int never changes,
 * so repeated calls repeat the same argument.
 */
package app.notifications.ui;

import app.schedule.ui.ToggleOrFormatLambda;

import kotlin.jvm.functions.Function1;

public final class IntCallbackAction implements K5.a_2 {
    public final int variant;
    public final Function1 callback;
    public final int value;

    public IntCallbackAction(int value, int variant, Function1 callback) {
        this.variant = variant;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        // Example: value 5 with variant 3 calls callback.invoke(Integer 5); value 5 with variant 2
        // calls it with new ToggleOrFormatLambda(5, 0).
        switch (this.variant) {
            case 0:
                Integer numValueOf = Integer.valueOf(this.value);
                this.callback.invoke(numValueOf);
                return x5.z_2.a;
            case 1:
                Integer numValueOf2 = Integer.valueOf(this.value);
                this.callback.invoke(numValueOf2);
                return x5.z_2.a;
            case 2:
                // A fresh ToggleOrFormatLambda is built on each invoke, so the callback receives a
                // distinct object every time.
                ToggleOrFormatLambda toggleOrFormatLambda = new ToggleOrFormatLambda(this.value, 0);
                this.callback.invoke(toggleOrFormatLambda);
                return x5.z_2.a;
            case 3:
                Integer numValueOf3 = Integer.valueOf(this.value);
                this.callback.invoke(numValueOf3);
                return x5.z_2.a;
            case 4:
                Integer numValueOf4 = Integer.valueOf(this.value);
                this.callback.invoke(numValueOf4);
                return x5.z_2.a;
            case 5:
                Integer numValueOf5 = Integer.valueOf(this.value);
                this.callback.invoke(numValueOf5);
                return x5.z_2.a;
            case 6:
                Integer numValueOf6 = Integer.valueOf(this.value);
                this.callback.invoke(numValueOf6);
                return x5.z_2.a;
            default:
                Integer numValueOf7 = Integer.valueOf(this.value);
                this.callback.invoke(numValueOf7);
                return x5.z_2.a;
        }
    }
}
