/*
 * Stand-in for Play services' OnCompleteListener (ML Kit is replaced here, see BarcodeScanner).
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
