/*
 * A no-argument function object that builds an InteropViewHolder from its stored context, view
 * factory, composition context, saveable registry and hash, then returns that holder's layoutNode.
 */
package compose.viewinterop

import C0.G_2
import C0.m0_2
import android.content.Context
import android.view.View
import runtime.CompositionContext
import runtime.saveable.SaveableStateRegistry

class LayoutNodeFactory(
    val context: Context,
    val factory: Context.() -> View,
    val compositionContext: CompositionContext,
    val saveableStates: SaveableStateRegistry,
    val hash: Int,
    val view: View?
) : () -> G_2 {
    override fun invoke(): G_2 {
        // The view is cast to m0_2 here, so a null view or a view of another type throws.
        return InteropViewHolder(
            context,
            factory,
            compositionContext,
            saveableStates,
            hash,
            view as m0_2
        ).layoutNode
    }
}
