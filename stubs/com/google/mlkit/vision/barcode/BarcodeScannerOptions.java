/*
 * Stand-in for ML Kit's BarcodeScannerOptions (ML Kit's native decoder can't run here, see
 * BarcodeScanner).
 */
package com.google.mlkit.vision.barcode;

public final class BarcodeScannerOptions {
    private BarcodeScannerOptions() {
    }

    public static final class Builder {
        public Builder setBarcodeFormats(int format, int... moreFormats) {
            return this;
        }

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions();
        }
    }
}
