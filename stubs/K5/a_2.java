// Bridges minified names to the library: K5.a_2 is kotlin.jvm.functions.Function0 (as K5.d_2 does for Function2:
// project lambda classes implement it).
package K5;

public interface a_2 extends kotlin.jvm.functions.Function0<Object> {
}
