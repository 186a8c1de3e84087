// Bridges minified names to the library: K5.Function0 is kotlin.jvm.functions.Function0.
package K5;

public interface Function0 extends kotlin.jvm.functions.Function0<Object> {
}
