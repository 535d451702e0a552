/*
 * Stand-in for CameraX's androidx.camera.core.Preview (CameraX is not served): the preview use
 * case; the stand-in camera draws nothing on the surface provider it is given.
 */
package androidx.camera.core;

public final class Preview extends UseCase {

    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public interface SurfaceProvider {
    }

    public static final class Builder {

        /** The stand-in's frames keep the image file's own size, whatever the ratio asked. */
        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public Preview build() {
            return new Preview();
        }
    }
}
