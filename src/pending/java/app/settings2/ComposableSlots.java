/*
 * Three shared composable bodies selected by $field. IconSlot (0) builds its content through
 * u0.c_2.R and app.work.A.a, LoadingSlot (1) through u0.c_2.c, and EmptySlot emits nothing. Each
 * first checks the low two bits of the int argument together with the composer's E(): when the
 * bits equal 2 and E() is true, it calls R() instead of emitting.
 */
package app.settings2;

public final class ComposableSlots implements K5.d_2 {
    public final int $field;
    public static final ComposableSlots IconSlot = new ComposableSlots(0);
    public static final ComposableSlots LoadingSlot = new ComposableSlots(1);
    /**
     * EmptySlot relies on the default branch, so any $field other than 0 or 1 behaves the same
     * way.
     */
    public static final ComposableSlots EmptySlot = new ComposableSlots(2);

    public ComposableSlots(int i) {
        this.$field = i;
    }

    public final Object invoke(Object obj, Object obj2) {
        switch (this.$field) {
            case 0: {
                R.p_2 composer = (R.p_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.E()) {
                    composer.R();
                } else {
                    app.work.A.a(u0.c_2.R(2131230850, composer), null, androidx.compose.foundation.layout.c_2.k(d0.l.h, 22, 17),
                            null, null, 0.0F, composer, 432, 120);
                }
                return x5.z_2.a;
            }
            case 1: {
                R.p_2 composer = (R.p_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.E()) {
                    composer.R();
                } else {
                    u0.c_2.c(null, 0.0F, 0L, 0L, 0.0F, composer, 0, 31);
                }
                return x5.z_2.a;
            }
            default: {
                R.p_2 composer = (R.p_2) obj;
                // This skip check has no else branch, so nothing is emitted whether or not R()
                // runs.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.E()) {
                    composer.R();
                }
                return x5.z_2.a;
            }
        }
    }
}
