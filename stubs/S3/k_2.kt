// Bridges minified names to the library: S3.k_2 is Guava's ImmutableMap (static factory side; a = of(k1, v1, k2, v2, k3, v3)).
package S3

import com.google.common.collect.ImmutableMap

object k_2 {
    @JvmStatic
    fun <K : Any, V : Any> a(k1: K, v1: V, k2: K, v2: V, k3: K, v3: V): ImmutableMap<K, V> = ImmutableMap.of(k1, v1, k2, v2, k3, v3)
}
