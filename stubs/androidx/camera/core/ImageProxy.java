/*
 * Stand-in for CameraX's ImageProxy (CameraX is not served here and there is no camera): one camera
 * frame made from a picture, as a YUV_420_888 android.media.Image whose Y plane holds the
 * picture's luminance and whose chroma planes are neutral. Closing it frees the analysis slot; a
 * second close is a fault of the analyzer and throws.
 */
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * In this stub ImageProxy is a final class built from a Bitmap, whereas CameraX declares it as an
 * interface whose instances the camera pipeline creates.
 */
public final class ImageProxy implements AutoCloseable {
    private final FrameImage image;
    private final Runnable onClose;
    private boolean closed;

    ImageProxy(Bitmap picture, Runnable onClose) {
        this.image = new FrameImage(picture);
        this.onClose = onClose;
    }

    public Image getImage() {
        return image;
    }

    public ImageInfo getImageInfo() {
        // In this stub the rotation is always 0, whereas CameraX reports each frame's rotation
        // relative to the use case's target rotation.
        return () -> 0;
    }

    @Override
    public void close() {
        synchronized (this) {
            if (closed) {
                throw new IllegalStateException("ImageProxy closed twice");
            }
            closed = true;
        }
        image.close();
        onClose.run();
    }

    private static final class FrameImage extends Image {
        private final int width;
        private final int height;
        private final Plane[] planes;

        FrameImage(Bitmap picture) {
            width = picture.getWidth();
            height = picture.getHeight();
            int[] argb = new int[width * height];
            picture.getPixels(argb, 0, width, 0, 0, width, height);
            byte[] luma = new byte[width * height];
            for (int i = 0; i < argb.length; i++) {
                int p = argb[i];
                luma[i] = (byte) ((77 * ((p >> 16) & 0xff) + 150 * ((p >> 8) & 0xff) + 29 * (p & 0xff)) >> 8);
            }
            int chromaWidth = (width + 1) / 2;
            byte[] chroma = new byte[chromaWidth * ((height + 1) / 2)];
            Arrays.fill(chroma, (byte) 128);
            planes = new Plane[] {new FramePlane(luma, width), new FramePlane(chroma, chromaWidth), new FramePlane(chroma.clone(), chromaWidth)};
            mIsImageValid = true;
        }

        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            // The timestamp is fixed at 0 here, whereas a CameraX frame carries its own capture
            // time.
            return 0L;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            throwISEIfImageIsInvalid();
            return planes;
        }

        @Override
        public void close() {
            mIsImageValid = false;
        }
    }

    private static final class FramePlane extends Image.Plane {
        private final byte[] bytes;
        private final int rowStride;

        FramePlane(byte[] bytes, int rowStride) {
            this.bytes = bytes;
            this.rowStride = rowStride;
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            return 1;
        }

        @Override
        public ByteBuffer getBuffer() {
            return ByteBuffer.wrap(bytes);
        }
    }
}
