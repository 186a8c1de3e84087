// Bridges minified names to the library: t3.q_2.G is kotlin.ResultKt.throwOnFailure (coroutine prologue).
package t3;

public final class q_2 {
    private q_2() {
    }

    public static void G(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
