/*
 * Two-argument lambda that shows one of two dialogs with the same stored Function0 and Function1.
 * Variant 0 calls ProjectScreens.NewProjectDialog with R.d_2.a0(439), and any other value calls
 * DialogComposables.attachmentDialog with R.d_2.a0(7). The first argument is cast to R.p_2, and
 * the second is unboxed and dropped.
 */
package app.project;

import kotlin.jvm.functions.Function1;

import app.chat4.DialogComposables;

public final class ResultLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int variant;
    public final kotlin.jvm.functions.Function0 action;
    public final Function1 callback;

    /**
     * Only the fourth int sets the variant.
     */
    public ResultLambda(kotlin.jvm.functions.Function0 function0, Function1 function1, int i, int i2) {
        this.variant = i2;
        this.action = function0;
        this.callback = function1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:

                R.p_2 composer = (R.p_2) obj;
                ((Number) obj2).intValue();
                int a02 = R.d_2.a0(439);
                ProjectScreens.NewProjectDialog(this.action, this.callback, composer, a02);
                return kotlin.Unit.INSTANCE;
            default:

                composer = (R.p_2) obj;
                ((Number) obj2).intValue();
                a02 = R.d_2.a0(7);
                DialogComposables.attachmentDialog(this.action, this.callback, composer, a02);
                return kotlin.Unit.INSTANCE;
        }
    }
}
