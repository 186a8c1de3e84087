package transform

import android.content.Context
import app.navigation.SingletonComponentImpl
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.managers.ComponentSupplier

/**
 * Merged lambda class of the minified build; kind 17 is the application's component supplier, which builds the
 * singleton graph over the application context.
 */
class CanvasTransform(private val target: Any, private val kind: Int) : ComponentSupplier {
    override fun get(): Any = when (kind) {
        17 -> SingletonComponentImpl(ApplicationContextModule(target as Context))
        else -> throw AssertionError(kind)
    }
}
