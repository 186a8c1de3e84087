package app.ui.progress

/** createLazy hands on to Kotlin's lazy: the initializer runs once, on first read. */
object ProgressIndicator {
    @JvmStatic
    @JvmName("lazy") // the Java callers (Icons, ProfileFlows) call it by this name
    fun <T> createLazy(initializer: () -> T): Lazy<T> = lazy(initializer)
}
