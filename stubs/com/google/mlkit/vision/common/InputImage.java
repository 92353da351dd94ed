/*
 * Stand-in for ML Kit's InputImage (ML Kit's native decoder can't run here, see BarcodeScanner): a
 * camera image and its rotation.
 */
package com.google.mlkit.vision.common;

import android.graphics.ImageFormat;
import android.media.Image;

public final class InputImage {
    public final Image image;
    public final int rotationDegrees;

    private InputImage(Image image, int rotationDegrees) {
        this.image = image;
        this.rotationDegrees = rotationDegrees;
    }

    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        if (image.getFormat() != ImageFormat.YUV_420_888) {
            throw new IllegalArgumentException("Only JPEG and YUV_420_888 are supported now");
        }
        return new InputImage(image, rotationDegrees);
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }
}
