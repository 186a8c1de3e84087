// Bridges minified names to the library: lambdas.Callback0 is kotlin.jvm.functions.Function0 (project lambda classes implement it).
package lambdas;

public interface Callback0 extends kotlin.jvm.functions.Function0<Object> {
}
