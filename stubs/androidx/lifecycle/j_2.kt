// Bridges minified names to the library: androidx.lifecycle.j_2 is HasDefaultViewModelProviderFactory.
package androidx.lifecycle

typealias j_2 = HasDefaultViewModelProviderFactory
