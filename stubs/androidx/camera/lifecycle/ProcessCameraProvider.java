/*
 * Stand-in for CameraX's ProcessCameraProvider (CameraX is not served here and there is no camera):
 * the process-wide provider, already available, with one back camera. Use cases stay bound until
 * unbindAll or until their lifecycle owner is destroyed. feed(picture) is the camera seeing a
 * picture: the newest bound ImageAnalysis whose owner is started gets a frame of it.
 */
package androidx.camera.lifecycle;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.UseCase;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();
    private final LinkedHashMap<UseCase, LifecycleOwner> bound = new LinkedHashMap<>();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        ResolvableFuture<ProcessCameraProvider> future = ResolvableFuture.create();
        future.set(INSTANCE);
        return future;
    }

    public void bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        if (selector.lensFacing != CameraSelector.LENS_FACING_BACK) {
            throw new IllegalArgumentException("Provided camera selector unable to resolve a camera for the given use case");
        }
        synchronized (bound) {
            for (UseCase useCase : useCases) {
                bound.put(useCase, owner);
            }
        }
        owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner destroyed) {
                synchronized (bound) {
                    bound.values().removeIf(o -> o == destroyed);
                }
            }
        });
    }

    public void unbindAll() {
        synchronized (bound) {
            bound.clear();
        }
    }

    /** Stand-in only: the camera sees this picture. False when no started owner has an analyzer bound. */
    public static boolean feed(Bitmap picture) {
        List<Map.Entry<UseCase, LifecycleOwner>> entries;
        synchronized (INSTANCE.bound) {
            entries = new ArrayList<>(INSTANCE.bound.entrySet());
        }
        for (int i = entries.size() - 1; i >= 0; i--) {
            Map.Entry<UseCase, LifecycleOwner> entry = entries.get(i);
            if (entry.getKey() instanceof ImageAnalysis
                    && entry.getValue().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                return ((ImageAnalysis) entry.getKey()).deliver(picture);
            }
        }
        return false;
    }
}
