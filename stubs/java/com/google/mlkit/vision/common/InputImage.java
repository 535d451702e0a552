/*
 * Stand-in for ML Kit's com.google.mlkit.vision.common.InputImage (ML Kit's detector is native
 * code that cannot run on this host): an image handed to a detector, here a camera frame.
 */
package com.google.mlkit.vision.common;

import android.media.Image;

public final class InputImage {

    private final Image mediaImage;
    private final int rotationDegrees;

    private InputImage(Image mediaImage, int rotationDegrees) {
        this.mediaImage = mediaImage;
        this.rotationDegrees = rotationDegrees;
    }

    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        return new InputImage(image, rotationDegrees);
    }

    public Image getMediaImage() {
        return mediaImage;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }
}
