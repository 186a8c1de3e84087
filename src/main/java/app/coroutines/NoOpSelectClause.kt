/*
 * A function of three arguments that ignores them and returns null.
 */
package app.coroutines

object NoOpSelectClause : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = null
}
