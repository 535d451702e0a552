/*
 * Stand-in for CameraX's androidx.camera.core.CameraControl (CameraX is not served): the stand-in
 * camera's torch is a switch.
 */
package androidx.camera.core;

public final class CameraControl {

    private volatile boolean torchOn;

    public void enableTorch(boolean torch) {
        torchOn = torch;
    }
}
