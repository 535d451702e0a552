/*
 * Stand-in for CameraX's androidx.camera.lifecycle.ProcessCameraProvider (CameraX is not served;
 * the camera is a device): binds use cases to the stand-in camera (see Camera) for as long as a
 * lifecycle owner lets them: the camera films while the owner is started and its use cases are
 * unbound when the owner is destroyed. Called on the main thread, as CameraX asks.
 */
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class ProcessCameraProvider {

    private static final ProcessCameraProvider instance = new ProcessCameraProvider();

    private final List<Binding> bindings = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return new Ready(instance);
    }

    /**
     * The selector is ignored, whereas CameraX throws IllegalArgumentException when no camera
     * matches it.
     */
    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector cameraSelector, UseCase... useCases) {
        Binding binding = new Binding(owner, new Camera(Arrays.asList(useCases)));
        bindings.add(binding);
        owner.getLifecycle().addObserver(binding);
        return binding.camera;
    }

    public void unbindAll() {
        for (Binding binding : new ArrayList<>(bindings)) {
            binding.unbind();
        }
    }

    private final class Binding implements LifecycleEventObserver {
        final LifecycleOwner owner;
        final Camera camera;

        Binding(LifecycleOwner owner, Camera camera) {
            this.owner = owner;
            this.camera = camera;
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_START) {
                camera.open();
            } else if (event == Lifecycle.Event.ON_STOP) {
                camera.close();
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                unbind();
            }
        }

        void unbind() {
            camera.close();
            owner.getLifecycle().removeObserver(this);
            bindings.remove(this);
        }
    }

    /** The provider is ready at once. */
    private static final class Ready implements ListenableFuture<ProcessCameraProvider> {
        private final ProcessCameraProvider provider;

        Ready(ProcessCameraProvider provider) {
            this.provider = provider;
        }

        @Override
        public void addListener(Runnable listener, Executor executor) {
            executor.execute(listener);
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return true;
        }

        @Override
        public ProcessCameraProvider get() {
            return provider;
        }

        @Override
        public ProcessCameraProvider get(long timeout, TimeUnit unit) {
            return provider;
        }
    }
}
