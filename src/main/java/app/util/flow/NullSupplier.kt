package app.util.flow

/**
 * Function that always returns null.
 */

class NullSupplier private constructor() : () -> Any? {
    override fun invoke(): Any? = null

    companion object {
        /**
         * Single shared instance; the private constructor prevents creating others.
         */
        val NULL_INSTANCE = NullSupplier()
    }
}
