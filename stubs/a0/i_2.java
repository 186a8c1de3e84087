// Bridges minified names to the library: a0.i_2 is rememberSaveableStateHolder's init lambda ({ SaveableStateHolderImpl() });
// i = its instance.
package a0;

import kotlin.jvm.functions.Function0;

public final class i_2 implements Function0<h_2> {
    public static final i_2 i = new i_2();

    private i_2() {
    }

    @Override
    public h_2 invoke() {
        return h_2.create();
    }
}
