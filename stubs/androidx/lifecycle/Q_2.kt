// Stand-in: androidx.lifecycle.Q_2 is a class the minified build merged from library and project statics. Its
// member k is a project helper over a list whose meaning the first commit does not show; its only caller,
// SettingFlowMapper mode 28, is reached only from cache3.SwitchingFlowCollector, which nothing builds. It fails
// loudly if reached rather than make up an answer.
package androidx.lifecycle

object Q_2 {
    fun k(list: List<*>): Any? =
        throw UnsupportedOperationException("Q_2.k (SettingFlowMapper mode 28) is not recovered")
}
