package app.common

import app.navigation.ComponentProvider
import app.navigation.SingletonComponentImpl

/**
 * Provider helper of the generated graph: one scoped (built once) provider per graph index.
 */
object HashUtils {
    @JvmStatic
    fun provider(component: SingletonComponentImpl, index: Int): m5.f_2<Any> = m5.b_2.c(ComponentProvider(component, index))
}
