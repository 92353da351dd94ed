/*
 * Hands out DrawingCache objects for one view and recycles them, with lock serializing creation
 * and release. If the view is already attached when the holder is built, a MemoryTrimCallbacks is
 * registered on the application context; a ViewAttachListener bound to this holder is added to the
 * view in every case.
 */
package unnamed;

import android.content.Context;

public final class DrawingCacheHolder implements DrawingProvider {
      public final FocusRequestable view;
      public final Object lock;
      public final MemoryTrimCallbacks componentCallbacks;
      /**
       * Set once componentCallbacks is registered, so it is registered at most once.
       */
      public boolean registered;

      public DrawingCacheHolder(FocusRequestable view) {
         super();
         this.view = view;
         this.lock = new Object();
         this.componentCallbacks = new MemoryTrimCallbacks();
         if (this.view.isAttachedToWindow()) {
            Context context = this.view.getContext();
            if (!this.registered) {
               context.getApplicationContext().registerComponentCallbacks(this.componentCallbacks);
               this.registered = true;
            }
         }

         this.view.addOnAttachStateChangeListener(new ViewAttachListener(this, (byte) 0));
      }

      @Override
      public final DrawingCache obtain() {
         DrawingCache drawingCache;
         synchronized (this.lock) {
            this.view.getUniqueDrawingId();
            DrawingBuffer buffer = new DrawingBuffer();
            drawingCache = new DrawingCache(buffer);
         }

         return drawingCache;
      }

      /**
       * Releases each cache at most once: the recycled flag, checked under lock, makes repeated
       * recycle calls do nothing.
       */
      @Override
      public final void recycle(DrawingCache drawingCache) {
         synchronized (this.lock) {
            if (!drawingCache.recycled) {
               drawingCache.recycled = true;
               drawingCache.release();
            }
         }

      }
}
