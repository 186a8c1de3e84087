// Bridges minified names to the library: x5.l is kotlin.Result.Failure, the boxed value of a failed Result
// (isFailure stands for the `is` check, since Kotlin source cannot name the internal class).
package x5;

public final class l {
    private l() {
    }

    public static boolean isFailure(Object value) {
        return value instanceof kotlin.Result.Failure;
    }
}
