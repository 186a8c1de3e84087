// Bridges minified names to the library: S3.l is a Guava collection class whose static int (j) the minified
// build reads only to trigger class initialisation before ImmutableSet.of().
package S3;

public final class l {
    public static int j;

    private l() {
    }
}
