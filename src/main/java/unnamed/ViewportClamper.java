/*
 * Positions are packed longs that hold x's float bits in the high 32 bits and y's in the low 32. A
 * lookup clamps the position, passes it through transformForward, and then asks the text layout
 * for a line or an offset.
 */
package unnamed;

/**
 * Clamps positions to the node bounds and converts them between two coordinate
 * spaces before looking them up in the layout.
 */
public final class ViewportClamper {
    // === spatial transform state ===
    public NodeCoordinates startNode;
    public NodeCoordinates endNode;

    public final TextLayout bounds;

    public ViewportClamper(TextLayout bounds, NodeCoordinates endNode) {
        this.bounds = bounds;
        this.startNode = null;
        this.endNode = endNode;
    }

    public long clampToBounds(long localPos) {
        // The clamp rectangle is FloatRect.DEFAULT when there is no start node, when the start
        // node is detached, or when there is no end node. Otherwise it is the start node's bounds
        // as seen from the end node.
        FloatRect clamp = FloatRect.DEFAULT;

        NodeCoordinates s = startNode;

        if (s != null) {
            FloatRect d;
            if (s.isAttached()) {
                NodeCoordinates e = endNode;
                d = e != null ? e.boundsOf(s, true) : null;
            } else {
                d = FloatRect.DEFAULT;
            }
            clamp = d != null ? d : FloatRect.DEFAULT;
        }

        float x = Float.intBitsToFloat((int) (localPos >> 32));
        // Each axis is clamped on its own. With left 0 and right 100, x = -5 becomes 0 and x = 120
        // becomes 100.
        if (x < clamp.left) x = clamp.left;
        else if (x > clamp.right) x = clamp.right;

        float y = Float.intBitsToFloat((int) (localPos & 0xFFFFFFFFL));
        if (y < clamp.top) y = clamp.top;
        else if (y > clamp.bottom) y = clamp.bottom;

        // floatToRawIntBits keeps the exact bits, and masking y stops a negative y's sign from
        // overwriting x in the high word.
        return ((long) Float.floatToRawIntBits(x) << 32) |
                ((long) Float.floatToRawIntBits(y) & 0xFFFFFFFFL);
    }

    public boolean isInside(long localPos) {
        // Clamp to the bounds
        localPos = clampToBounds(localPos);

        long alignedPos = transformForward(localPos);

        // Line bounds check
        float alignedY = Float.intBitsToFloat((int) (alignedPos & 0xFFFFFFFFL));
        int line = bounds.lines.lineAt(alignedY);

        float x = Float.intBitsToFloat((int) (alignedPos >> 32));
        // Both line edges count as inside.
        return x >= bounds.lineStart(line) && x <= bounds.lineEnd(line);
    }

    /**
     * When useClamp is false, a position outside the bounds reaches offsetAt with only the
     * transform applied.
     */
    public int bucketIndex(boolean useClamp, long localPos) {
        // Clamp to the bounds
        if(useClamp) {
            localPos = clampToBounds(localPos);
        }

        long alignedPos = transformForward(localPos);

        return bounds.lines.offsetAt(alignedPos);
    }

    /** Converts a position with the start node when both nodes are attached. */
    public long transformForward(long localPos) {
        NodeCoordinates s = startNode;
        if (s == null || !s.isAttached()) return localPos;
        NodeCoordinates e = endNode;
        if (e == null || !e.isAttached()) return localPos;
        return s.positionOf(e, localPos);
    }

    /**
     * Mirrors transformForward with the two nodes' roles swapped. It returns the input unchanged
     * under the same missing or detached conditions.
     */
    public long transformInverse(long localPos) {
        NodeCoordinates s = startNode;
        if (s == null || !s.isAttached()) return localPos;
        NodeCoordinates e = endNode;
        if (e == null || !e.isAttached()) return localPos;
        return e.positionOf(s, localPos);
    }
}
