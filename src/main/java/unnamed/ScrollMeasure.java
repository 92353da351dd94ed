/*
 * Adapts a ScrollableListState to ScrollMeasurable. Sizes come from the list's layout info, and an
 * estimated scroll position comes from the first visible index and its offset.
 */
package unnamed;

public final class ScrollMeasure implements ScrollMeasurable {

   public final ScrollableListState layout;

   public ScrollMeasure(ScrollableListState layout) {
      this.layout = layout;
   }

   @Override
   public final int getMainAxisSize() {
      ScrollableListState layout = this.layout;
      // the viewport size packs width in the high and height in the low 32 bits
      long size;
      if (layout.getLayoutInfo().orientation == Axis.Vertical) {
         // A vertical list takes its height as the main axis size, a horizontal one its width.
         size = layout.getLayoutInfo().getViewportSize() & 4294967295L;
      } else {
         size = layout.getLayoutInfo().getViewportSize() >> 32;
      }

      return (int) size;
   }

   @Override
   public final float getScrollOffset() {
      ScrollableListState layout = this.layout;
      // Every item before the current index counts as 500; for example, index 3 with offset 40
      // gives 1540.
      return layout.scrollPosition.index.getIntValue() * 500 + layout.scrollPosition.scrollOffset.getIntValue();
   }

   @Override
   public final Object animateToPosition(int index, ResumeTarget completion) {
      ChannelResult saver = ScrollableListState.stateSaver;
      ScrollableListState state = this.layout;
      AnimateToPositionAction action = new AnimateToPositionAction(state, index, null, (byte) 0);
      // Runs the animation as a scroll on Dispatcher.Default. A suspended result is passed up so
      // the caller suspends, and any other result becomes the unit value.
      Object result = state.scroll(Dispatcher.Default, action, completion);
      UnitValue unit = UnitValue.INSTANCE;
      SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
      if (result != suspended) {
         result = unit;
      }

      if (result == suspended) {
         return result;
      } else {
         return unit;
      }
   }

   @Override
   public final Position getUnspecifiedPosition() {
      return new Position(-1, -1);
   }

   @Override
   public final int getRemainingSpace() {
      ScrollableListState layout = this.layout;
      return -layout.getLayoutInfo().startOffset + layout.getLayoutInfo().endOffset;
   }

   @Override
   public final float getExtent() {
      ScrollableListState layout = this.layout;
      int index = layout.scrollPosition.index.getIntValue();
      int offset = layout.scrollPosition.scrollOffset.getIntValue();
      float extent;
      // While the list can scroll forward, 100 is added past the current position. For example,
      // index 2 with offset 30 gives 1130 instead of 1030.
      if (layout.canScrollForward()) {
         extent = index * 500 + offset + 100.0F;
      } else {
         extent = index * 500 + offset;
      }

      return extent;
   }
}
