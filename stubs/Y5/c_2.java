// Bridges minified names to the library: Y5.c_2 is kotlinx.coroutines.flow.internal's merged CombineKt + NullSurrogateKt statics.
package Y5;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.CombineKt;
import kotlinx.coroutines.flow.internal.NullSurrogateKt;

public final class c_2 {
    private c_2() {
    }

    /** The NULL symbol that stands for a null value in flow channels. */
    public static final Object b = NullSurrogateKt.NULL;

    /** combineInternal(collector, flows, arrayFactory, transform), with the continuation first as the call site passes it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object a(Object continuation, Object arrayFactory, Object collector, Object transform, Object flows) {
        return CombineKt.combineInternal((FlowCollector) collector, (Flow[]) flows, (Function0) arrayFactory,
                (Function3) transform, (Continuation) continuation);
    }
}
