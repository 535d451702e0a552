/*
 * Stand-in for CameraX's androidx.camera.core.UseCase (CameraX is not served): the common type of
 * what ProcessCameraProvider.bindToLifecycle binds to the camera.
 */
package androidx.camera.core;

public abstract class UseCase {
}
