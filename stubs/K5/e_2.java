// Bridges minified names to the library: K5.e_2 is kotlin.jvm.functions.Function4 with invoke renamed a (the
// composable destination lambdas: scope, back-stack entry, composer, changed).
package K5;

public interface e_2 extends kotlin.jvm.functions.Function4<Object, Object, Object, Object, Object> {
    Object a(Object p1, Object p2, Object p3, Object p4);

    @Override
    default Object invoke(Object p1, Object p2, Object p3, Object p4) {
        return a(p1, p2, p3, p4);
    }
}
