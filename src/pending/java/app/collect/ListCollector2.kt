package app.collect

import B.f_2
import B.l
import androidx.compose.runtime.MutableState

// Collects the owner's flow into the state through a list-backed collector of kind 2.
suspend fun ListCollector2(owner: l, sink: MutableState<Any?>) {
    // A fresh list on every call, so separate collections never share items.
    val target = ArrayList<Any?>()
    owner.a.collect(f_2(target, sink, 2))
}
