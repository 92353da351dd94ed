/*
 * Stand-in for ML Kit's BarcodeScanner: ML Kit's native decoder can't run here, so QR codes (the
 * only format the app asks for) are decoded with ZXing from the image's luminance (Y) plane. As in
 * ML Kit, an image with no readable code gives an empty list and an image smaller than 32x32 fails.
 */
package com.google.mlkit.vision.barcode;

import android.media.Image;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

public final class BarcodeScanner {
    BarcodeScanner() {
    }

    public Task<List<Barcode>> process(InputImage input) {
        int width = input.getWidth();
        int height = input.getHeight();
        if (width < 32 || height < 32) {
            return Tasks.forException(new Exception("InputImage width and height should be at least 32!"));
        }
        Image.Plane luma = input.image.getPlanes()[0];
        ByteBuffer buffer = luma.getBuffer();
        byte[] y = new byte[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                y[row * width + col] = buffer.get(row * luma.getRowStride() + col * luma.getPixelStride());
            }
        }
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(y, width, height, 0, 0, width, height, false)));
        try {
            String text = new QRCodeReader().decode(bitmap, Map.of(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
            return Tasks.forResult(List.of(new Barcode(text)));
        } catch (ReaderException notFound) {
            return Tasks.forResult(List.of());
        }
    }
}
