/*
 * Stand-in for Play services' OnFailureListener (ML Kit is replaced here, see BarcodeScanner).
 */
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
