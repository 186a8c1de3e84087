// Bridges minified names to the library: c2.g_2 is androidx.navigation.NavArgument (b isNullable and c
// isDefaultValuePresent are extensions in the callers' package).
package c2

typealias g_2 = androidx.navigation.NavArgument
