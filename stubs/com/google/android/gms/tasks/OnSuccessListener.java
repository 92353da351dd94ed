/*
 * Stand-in for Play services' OnSuccessListener (ML Kit is replaced here, see BarcodeScanner).
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
