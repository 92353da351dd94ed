/*
 * Base NodeElement whose default node is a BasicNode with fraction 1.0F; subclasses override
 * createNode and bind.
 */
package unnamed;

public abstract class DefaultNodeFactory implements NodeElement {
    public NodeLink createNode() {
        BasicNode node = new BasicNode();
        node.fraction = 1.0F;
        return node;
    }

    public void bind(NodeLink node) {
        LinkedNode linked = (LinkedNode) node;
    }

}
