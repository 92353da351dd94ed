package unnamed;

/**
 * Marker interface that adds no members to ModifierNode.
 */
public interface ListenerBase extends ModifierNode {
}
