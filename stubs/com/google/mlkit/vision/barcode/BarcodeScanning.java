/*
 * Stand-in for ML Kit's BarcodeScanning (ML Kit's native decoder can't run here, see
 * BarcodeScanner).
 */
package com.google.mlkit.vision.barcode;

public final class BarcodeScanning {
    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new BarcodeScanner();
    }
}
