// Bridges minified names to the library: t3.q_2.G is kotlin.ResultKt.throwOnFailure (coroutine prologue),
// t3.q_2.B is kotlin.ResultKt.createFailure (a failed Result's boxed value).
package t3;

public final class q_2 {
    private q_2() {
    }

    public static void G(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    public static Object B(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }
}
