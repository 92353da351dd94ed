/*
 * Holds two ne2 node sets for root and asks the host to run invalidateNodes. scheduleInvalidation
 * adds a bound callback to host.B1 only when invalidateQueued is false.
 */
package unnamed;

public final class NodeInvalidator {
    public final s81 root;
    public final w7 host;
    public final ne2 dirtyNodes;
    public final ne2 pendingNodes;
    public boolean invalidateQueued;

    public NodeInvalidator(s81 root, w7 host) {
        this.root = root;
        this.host = host;
        ne2 scatterSet = n93.a;
        this.dirtyNodes = new ne2();
        this.pendingNodes = new ne2();
    }

    public final void scheduleInvalidation() {
        if (!this.invalidateQueued) {
            l7 invalidate = new l7(0, this, NodeInvalidator.class, "invalidateNodes", "invalidateNodes()V", 0, (byte) 8);
            de2 callbacks = this.host.B1;
            // The callback is appended only when callbacks.g returns a negative value for it.
            if (callbacks.g(invalidate) < 0) {
                callbacks.a(invalidate);
            }
            // Set even when an equal callback was already present, so later calls return at once.
            this.invalidateQueued = true;
        }
    }
}
