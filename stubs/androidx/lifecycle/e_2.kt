// Bridges minified names to the library: androidx.lifecycle.e_2 is DefaultLifecycleObserver, its member b
// is onStop and d is onStart.
package androidx.lifecycle

interface e_2 : DefaultLifecycleObserver {
    fun b(owner: LifecycleOwner) {}

    fun d(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) = b(owner)

    override fun onStart(owner: LifecycleOwner) = d(owner)
}
