// Bridges minified names to the library: K5.d_2 is kotlin.jvm.functions.Function2.
package K5;

public interface d_2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}
