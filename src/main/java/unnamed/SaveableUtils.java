/*
 * Static helpers for layout coordinates and saveable values. boundsInRoot and clippedBoundsInRoot
 * return a coordinator's bounds as a FloatRect. The clipped version works relative to the root
 * found by findRootLayout, clamps the edges to the root's size and maps the corners back through
 * toLocal. isSaveable reports whether a value, including the contents of a snapshot state, is an
 * instance of one of saveableTypes.
 */
package unnamed;

import android.os.Binder;
import android.os.Parcelable;
import android.util.Size;
import android.util.SizeF;
import android.util.SparseArray;

import java.io.Serializable;

public abstract class SaveableUtils {
   /**
    * isSaveable loops over exactly seven entries, so this array's length must stay in step with
    * that loop.
    */
   public static final Class[] saveableTypes = new Class[]{Serializable.class, Parcelable.class, String.class, SparseArray.class, Binder.class, Size.class, SizeF.class};

   public static final FloatRect boundsInRoot(LayoutNodeCoordinator coordinates) {
      LayoutNodeCoordinator parent = coordinates.parent();
      if (parent != null) {
         return findRootLayout(coordinates).boundsIn(coordinates, true);
      } else {
         // Without a parent, the coordinator is its own root. size packs the width in the high 32
         // bits and the height in the low 32 bits, so packed 0x0000006400000032 gives a rect from
         // (0,0) to (100,50).
         return new FloatRect(0.0F, 0.0F, (float) ((int) (coordinates.size() >> 32)), (float) ((int) (coordinates.size() & 0xFFFFFFFFL)));
      }
   }

   public static final FloatRect clippedBoundsInRoot(LayoutNodeCoordinator coordinates, boolean clip) {
      LayoutNodeCoordinator root = findRootLayout(coordinates);
      float rootWidth = (float) ((int) (root.size() >> 32));
      float rootHeight = (float) ((int) (root.size() & 0xFFFFFFFFL));
      FloatRect bounds = root.boundsIn(coordinates, clip);
      float left = bounds.left;
      // With clip set, each edge is clamped to the root's extent: with a root width of 100, left
      // -10 becomes 0 and right 120 becomes 100. Without clip, the edges pass through unchanged.
      if (clip) {
         if (left < 0.0F) {
            left = 0.0F;
         }

         if (left > rootWidth) {
            left = rootWidth;
         }
      }

      float top = bounds.top;
      if (clip) {
         if (top < 0.0F) {
            top = 0.0F;
         }

         if (top > rootHeight) {
            top = rootHeight;
         }
      }

      float right = bounds.right;
      if (clip) {
         if (right < 0.0F) {
            right = 0.0F;
         }

         if (right > rootWidth) {
            right = rootWidth;
         }
      }

      float bottom = bounds.bottom;
      if (clip) {
         if (bottom < 0.0F) {
            bottom = 0.0F;
         }

         if (bottom > rootHeight) {
            bottom = rootHeight;
         }
      }

      // A zero-width or zero-height result returns FloatRect.Zero before any mapping.
      if (left == right || top == bottom) {
         return FloatRect.Zero;
      } else {
         // Offsets are packed as two float bit patterns in one long: x in the high half, y in the low half
         long topLeft = root.toLocal((long) Float.floatToRawIntBits(left) << 32 | (long) Float.floatToRawIntBits(top) & 0xFFFFFFFFL);
         long topRight = root.toLocal((long) Float.floatToRawIntBits(right) << 32 | (long) Float.floatToRawIntBits(top) & 0xFFFFFFFFL);
         long bottomRight = root.toLocal((long) Float.floatToRawIntBits(right) << 32 | (long) Float.floatToRawIntBits(bottom) & 0xFFFFFFFFL);
         long bottomLeft = root.toLocal((long) Float.floatToRawIntBits(left) << 32 | (long) Float.floatToRawIntBits(bottom) & 0xFFFFFFFFL);
         // Taking the min and max over all four mapped corners gives the enclosing box even if the
         // mapping reorders, flips or rotates the corners.
         float x0 = Float.intBitsToFloat((int) (topLeft >> 32));
         float x1 = Float.intBitsToFloat((int) (topRight >> 32));
         float x2 = Float.intBitsToFloat((int) (bottomLeft >> 32));
         float x3 = Float.intBitsToFloat((int) (bottomRight >> 32));
         float minX = Math.min(x0, Math.min(x1, Math.min(x2, x3)));
         float maxX = Math.max(x0, Math.max(x1, Math.max(x2, x3)));
         float y0 = Float.intBitsToFloat((int) (topLeft & 0xFFFFFFFFL));
         float y1 = Float.intBitsToFloat((int) (topRight & 0xFFFFFFFFL));
         float y2 = Float.intBitsToFloat((int) (bottomLeft & 0xFFFFFFFFL));
         float y3 = Float.intBitsToFloat((int) (bottomRight & 0xFFFFFFFFL));
         float minY = Math.min(y0, Math.min(y1, Math.min(y2, y3)));
         float maxY = Math.max(y0, Math.max(y1, Math.max(y2, y3)));
         return new FloatRect(minX, minY, maxX, maxY);
      }
   }

   public static final boolean isSaveable(Object value) {
      // For values that are not snapshot states, a Marker that is also Serializable is rejected,
      // and otherwise the value must be an instance of one of saveableTypes. null matches none of
      // them and returns false.
      if (!(value instanceof SnapshotMutableState)) {
         if (value instanceof Marker && value instanceof Serializable) {
            return false;
         }

         for (int i = 0; i < 7; i++) {
            if (saveableTypes[i].isInstance(value)) {
               return true;
            }
         }

         return false;
      }

      SnapshotMutableState state = (SnapshotMutableState) value;
      // A state is saveable only under one of these three policies, and then only if its value is
      // saveable. A state holding null is saveable.
      if (state.getPolicy() != NeverEqualPolicy.INSTANCE
         && state.getPolicy() != StructuralEqualityPolicy.INSTANCE
         && state.getPolicy() != ReferentialEqualityPolicy.INSTANCE) {
         return false;
      }

      Object stateValue = state.getValue();
      if (stateValue != null) {
         return isSaveable(stateValue);
      }

      return true;
   }

   /**
    * Climbs parent links to the topmost coordinator. If that is a NodeCoordinator, it then follows
    * wrappedBy to the outermost wrapper. A coordinator with no parent and no wrapper is returned
    * as it is.
    */
   public static final LayoutNodeCoordinator findRootLayout(LayoutNodeCoordinator coordinates) {
      LayoutNodeCoordinator parent = coordinates.parent();
      LayoutNodeCoordinator root;
      while (true) {
         root = coordinates;
         coordinates = parent;
         if (coordinates == null) {
            break;
         }

         parent = coordinates.parent();
      }

      NodeCoordinator node;
      if (root instanceof NodeCoordinator) {
         node = (NodeCoordinator) root;
      } else {
         node = null;
      }

      if (node == null) {
         return root;
      }

      // Walk up to the outermost wrapping coordinator
      NodeCoordinator wrapper = node.wrappedBy;
      while (true) {
         NodeCoordinator outermost = node;
         node = wrapper;
         if (node == null) {
            return outermost;
         }

         wrapper = node.wrappedBy;
      }
   }
}
