package app.notifications.ui

/**
 * The key function of a lazy list's items(list, key): the key of item [index] is [keyOf] applied to the list
 * element. [kind] only tells the call sites apart.
 */
class ItemContentProvider(val kind: Int, val keyOf: (Any?) -> Any?, val items: List<*>) : (Int) -> Any {
    override fun invoke(index: Int): Any = keyOf(items[index])!!
}
