// Bridges minified names to the library: H0.e_2 is kotlin.NoWhenBranchMatchedException.
package H0

typealias e_2 = kotlin.NoWhenBranchMatchedException
