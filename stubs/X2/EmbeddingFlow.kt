// Bridges minified names to the library: X2.EmbeddingFlow is the settings flows' common type, a kotlinx Flow.
package X2

typealias EmbeddingFlow = kotlinx.coroutines.flow.Flow<Any?>
