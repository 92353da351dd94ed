/*
 * Stand-in for CameraX's ImageAnalysis (CameraX is not served here and there is no camera): hands
 * the frames the stand-in camera makes (ProcessCameraProvider.feed) to the analyzer on its
 * executor. Like STRATEGY_KEEP_ONLY_LATEST, one frame is analysed at a time: a frame arriving
 * before the current one is closed waits, replacing any older waiting frame, and goes to the
 * analyzer when the current one is closed.
 */
package androidx.camera.core;

import android.graphics.Bitmap;

import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;
    private Executor executor;
    private Analyzer analyzer;
    private ImageProxy inAnalysis;
    private Bitmap waiting;

    private ImageAnalysis() {
    }

    public synchronized void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    /** Stand-in only: the camera made a frame of this picture. False when no analyzer is set. */
    public synchronized boolean deliver(Bitmap picture) {
        if (analyzer == null) {
            return false;
        }
        if (inAnalysis != null) {
            waiting = picture;
            return true;
        }
        ImageProxy frame = new ImageProxy(picture, this::onFrameClosed);
        inAnalysis = frame;
        Analyzer target = analyzer;
        executor.execute(() -> target.analyze(frame));
        return true;
    }

    private synchronized void onFrameClosed() {
        inAnalysis = null;
        Bitmap next = waiting;
        waiting = null;
        if (next != null) {
            deliver(next);
        }
    }

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    public static final class Builder {
        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
