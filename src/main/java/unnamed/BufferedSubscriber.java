/*
 * Subscribes itself to a new listener list backed by a 16-slot bounded buffer fed by the given
 * publisher, and ignores state changes.
 */
package unnamed;

public final class BufferedSubscriber extends SubscriberBase {
    public final ListenerList buffer;

    public BufferedSubscriber(Lazy2 publisher) {
        ListenerList list = new ListenerList(new BoundedBuffer(16, publisher));
        list.add(this);
        this.buffer = list;
    }

    @Override
    public final void onStateChanged(boolean enabled) {
    }
}
