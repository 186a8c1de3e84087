// Bridges minified names to the library: U1.b_2 is androidx.hilt.work.HiltWorkerFactory.
package U1

typealias b_2 = androidx.hilt.work.HiltWorkerFactory
