package app.notifications.ui

/**
 * The content-type function of a lazy list's items(list): every call site keeps the default content type,
 * null, for the element at the index. [kind] only tells the call sites apart.
 */
class ItemTypeProvider(val items: List<*>, val kind: Int) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = null
}
