/*
 * Stand-in for CameraX's androidx.camera.core.Camera (CameraX is not served; the camera is a
 * device). While open, the stand-in camera films the image file that the system property
 * camera.standin.image names (PNG, JPEG...): about 30 frames a second go to each bound
 * ImageAnalysis. With no such file it films nothing. The file is read again when it changes.
 * ProcessCameraProvider opens and closes it.
 */
package androidx.camera.core;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public final class Camera {

    /** The system property naming the image file the camera films. */
    public static final String IMAGE_PROPERTY = "camera.standin.image";

    private static final long FRAME_INTERVAL_MS = 33;

    private final List<UseCase> useCases;
    private final CameraControl cameraControl = new CameraControl();
    private Thread filming;

    private static File stillFile;
    private static long stillModified;
    private static Still still;

    public Camera(List<UseCase> useCases) {
        this.useCases = new ArrayList<>(useCases);
    }

    public CameraControl getCameraControl() {
        return cameraControl;
    }

    /** Starts filming: frames go to the bound analyses until close(). */
    public synchronized void open() {
        if (filming == null) {
            filming = new Thread(this::film, "camera-standin");
            filming.setDaemon(true);
            filming.start();
        }
    }

    /** Stops filming; once it returns, no further frame is handed on. */
    public synchronized void close() {
        if (filming != null) {
            filming.interrupt();
            filming = null;
        }
    }

    private void film() {
        Thread self = Thread.currentThread();
        try {
            while (true) {
                Still frame = readFrame();
                synchronized (this) {
                    if (filming != self) {
                        return;
                    }
                    if (frame != null) {
                        for (UseCase useCase : useCases) {
                            if (useCase instanceof ImageAnalysis) {
                                ((ImageAnalysis) useCase).deliver(frame.width, frame.height, frame.luma, System.nanoTime());
                            }
                        }
                    }
                }
                Thread.sleep(FRAME_INTERVAL_MS);
            }
        } catch (InterruptedException e) {
            // closed
        }
    }

    /** The luminance of the image file (transparent parts seen as white), or null without one. */
    private static synchronized Still readFrame() {
        String path = System.getProperty(IMAGE_PROPERTY);
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            return null;
        }
        long modified = file.lastModified();
        if (!file.equals(stillFile) || modified != stillModified) {
            BufferedImage image;
            try {
                image = ImageIO.read(file);
            } catch (Exception e) {
                image = null;
            }
            if (image == null) {
                return null;
            }
            int width = image.getWidth();
            int height = image.getHeight();
            byte[] luma = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int argb = image.getRGB(x, y);
                    int alpha = argb >>> 24;
                    int gray = (((argb >> 16) & 0xff) * 299 + ((argb >> 8) & 0xff) * 587 + (argb & 0xff) * 114) / 1000;
                    luma[y * width + x] = (byte) ((gray * alpha + 255 * (255 - alpha)) / 255);
                }
            }
            stillFile = file;
            stillModified = modified;
            still = new Still(width, height, luma);
        }
        return still;
    }

    private static final class Still {
        final int width;
        final int height;
        final byte[] luma;

        Still(int width, int height, byte[] luma) {
            this.width = width;
            this.height = height;
            this.luma = luma;
        }
    }
}
