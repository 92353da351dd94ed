/*
 * Adapts the platform ScrollFeedbackProvider to the ScrollListener interface for one
 * NestedScrollView, forwarding scroll-limit and scroll-progress events with their arguments
 * unchanged. The provider is created once in the constructor and reused for every event.
 */
package unnamed;

import android.view.ScrollFeedbackProvider;

import androidx.core.widget.NestedScrollView;

public final class ScrollFeedbackWrapper implements unnamed.ScrollListener {
    public final ScrollFeedbackProvider provider;

    public ScrollFeedbackWrapper(NestedScrollView nestedScrollView) {
        provider = ScrollFeedbackProvider.createProvider(nestedScrollView);
    }

    @Override
    public final void onScrollLimit(int inputDeviceId, int source, int axis, boolean isStart) {
        provider.onScrollLimit(inputDeviceId, source, axis, isStart);
    }

    @Override
    public final void onScrollProgress(int inputDeviceId, int source, int axis, int deltaInPixels) {
        provider.onScrollProgress(inputDeviceId, source, axis, deltaInPixels);
    }

}
