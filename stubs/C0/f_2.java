// Bridges minified names to the library: C0.f_2 is compose-ui's DelegatableNodeKt; v(node) = requireLayoutNode(node),
// handed back as a holder whose G.c is the layout node's inner coordinator (LayoutNode.nodes.innerCoordinator), since
// LayoutNode and NodeChain are internal to Kotlin.
package C0;

import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.node.DelegatableNode;
import androidx.compose.ui.node.DelegatableNodeKt;
import androidx.compose.ui.node.LayoutNode;

public final class f_2 {
    private f_2() {
    }

    public static LayoutNodeRef v(DelegatableNode node) {
        return new LayoutNodeRef(DelegatableNodeKt.requireLayoutNode(node));
    }

    /** The layout node; G stands for its node chain. */
    public static final class LayoutNodeRef {
        public final NodeChainRef G;

        LayoutNodeRef(LayoutNode layoutNode) {
            this.G = new NodeChainRef(layoutNode);
        }
    }

    /** The node chain; c is its inner coordinator. */
    public static final class NodeChainRef {
        public final LayoutCoordinates c;

        NodeChainRef(LayoutNode layoutNode) {
            this.c = layoutNode.getInnerCoordinator$ui_release();
        }
    }

    /** NodeCoordinator.tail of a coordinator (LayoutCoordinates#f0). */
    public static androidx.compose.ui.Modifier.Node tail(LayoutCoordinates coordinator) {
        return ((androidx.compose.ui.node.NodeCoordinator) coordinator).getTail();
    }
}
