// Bridges minified names to the library: R.p_2 Composer, R.X_2 MutableState, R.R0_2 State, R.a0_2 MutableFloatState,
// R.b0_2 MutableIntState, R.E_2 DisposableEffectResult (Compose runtime 1.7).
package R

typealias p_2 = androidx.compose.runtime.Composer
typealias X_2<T> = androidx.compose.runtime.MutableState<T>
typealias R0_2<T> = androidx.compose.runtime.State<T>
typealias a0_2 = androidx.compose.runtime.MutableFloatState
typealias b0_2 = androidx.compose.runtime.MutableIntState
typealias E_2 = androidx.compose.runtime.DisposableEffectResult
