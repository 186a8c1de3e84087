package app.fallback

/** A no-argument function that always returns null. */
class NullSupplier<T : Any>() :Function0<T?> {
    companion object {
        /**
         * Shared instance; it holds no state, so one suffices.
         */
        @JvmField
        val EMPTY =  NullSupplier<Any>()
    }

    override fun invoke(): T? = null
}
