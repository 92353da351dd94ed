/*
 * Marker type: a DelegatableNode that declares no members of its own.
 */
package unnamed;

import androidx.compose.ui.node.DelegatableNode;

public interface ListenerBase extends DelegatableNode {
}
