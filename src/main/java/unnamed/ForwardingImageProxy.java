/*
 * Wraps an ImageFrame, forwards every query to it and adds close notifications. Listeners are kept
 * in a set guarded by lock; close shuts the delegate first and then notifies each listener with
 * this proxy.
 */
package unnamed;

import android.media.Image;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class ForwardingImageProxy implements ImageFrame {

    public final Object lock = new Object();
    public final ImageFrame delegate;
    /**
     * A HashSet, so a listener added twice is notified once, and the notification order is
     * unspecified.
     */
    public final HashSet listeners = new HashSet();

    public ForwardingImageProxy(ImageFrame delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getHeight() {
        return this.delegate.getHeight();
    }

    @Override
    public int getWidth() {
        return this.delegate.getWidth();
    }


    public final void addListener(ImageCloseListener listener) {
        Object lock = this.lock;
        synchronized (lock) {
            this.listeners.add(listener);
        }
    }


    @Override
    public void close() {
        // If the delegate's close throws, no listener is notified.
        this.delegate.close();
        Object lock = this.lock;
        Set snapshot;
        synchronized (lock) {
            // Copying under the lock and iterating outside it lets listeners add further
            // listeners, or block, without holding the lock or disturbing the iteration.
            snapshot = new HashSet(this.listeners);
        }

        Iterator iterator = snapshot.iterator();

        while (iterator.hasNext()) {
            Object element = iterator.next();
            ImageCloseListener listener = (ImageCloseListener) element;
            listener.onImageClose(this);
        }
    }


    @Override
    public final int getFormat() {
        return this.delegate.getFormat();
    }


    @Override
    public ImagePlane[] getPlanes() {
        return this.delegate.getPlanes();
    }


    @Override
    public FrameInfo getImageInfo() {
        return this.delegate.getImageInfo();
    }


    @Override
    public final Image getImage() {
        return this.delegate.getImage();
    }
}
