/* Stand-in for CameraX (androidx.camera, not served by the registry here): the process's camera provider; ready at once. bindToLifecycle
 * keeps the use cases bound to the owner until unbindAll or until the owner is destroyed. */
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider instance = new ProcessCameraProvider();
    private final List<UseCase> bound = new ArrayList<>();
    private CameraSelector selector;

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(instance);
    }

    public void bindToLifecycle(LifecycleOwner owner, CameraSelector cameraSelector, UseCase... useCases) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalStateException("lifecycle is destroyed");
        }
        selector = cameraSelector;
        bound.addAll(Arrays.asList(useCases));
    }

    public boolean isBound(UseCase useCase) {
        return bound.contains(useCase);
    }

    public CameraSelector getSelector() {
        return selector;
    }

    public void unbindAll() {
        bound.clear();
    }
}
