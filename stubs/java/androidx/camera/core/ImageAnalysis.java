/*
 * Stand-in for CameraX's androidx.camera.core.ImageAnalysis (CameraX is not served): hands the
 * stand-in camera's frames to the analyzer on the analyzer's executor, as YUV_420_888 images. Like
 * CameraX's default strategy it keeps only the latest frame: no frame is handed on while the last
 * one is still open.
 */
package androidx.camera.core;

import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class ImageAnalysis extends UseCase {

    private Executor executor;
    private Analyzer analyzer;
    private boolean frameOpen;
    private int targetRotation;

    private ImageAnalysis(int targetRotation) {
        this.targetRotation = targetRotation;
    }

    public synchronized void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    public synchronized void clearAnalyzer() {
        executor = null;
        analyzer = null;
    }

    public void setTargetRotation(int rotation) {
        targetRotation = rotation;
    }

    /** Called by the camera for each frame: width x height luminance values, row by row. */
    synchronized void deliver(int width, int height, byte[] luma, long timestamp) {
        if (analyzer == null || frameOpen) {
            return;
        }
        final Analyzer target = analyzer;
        final Frame frame = new Frame(new YuvImage(width, height, luma, timestamp));
        frameOpen = true;
        try {
            executor.execute(() -> target.analyze(frame));
        } catch (RejectedExecutionException e) {
            frameOpen = false;
        }
    }

    private synchronized void frameClosed() {
        frameOpen = false;
    }

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    public static final class Builder {
        private int targetRotation;

        /** The stand-in's frames keep the image file's own size, whatever the ratio asked. */
        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            targetRotation = rotation;
            return this;
        }

        /** The stand-in always keeps only the latest frame. */
        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis(targetRotation);
        }
    }

    private final class Frame implements ImageProxy, ImageInfo {
        private final Image image;
        private boolean closed;

        Frame(Image image) {
            this.image = image;
        }

        @Override
        public Image getImage() {
            return image;
        }

        @Override
        public ImageInfo getImageInfo() {
            return this;
        }

        /** The image file is taken as upright, so no frame needs turning. */
        @Override
        public int getRotationDegrees() {
            return 0;
        }

        @Override
        public synchronized void close() {
            if (!closed) {
                closed = true;
                image.close();
                frameClosed();
            }
        }
    }

    /** A YUV_420_888 frame: the luminance plane, and neutral chroma planes at half size. */
    private static final class YuvImage extends Image {
        private final int width;
        private final int height;
        private final long timestamp;
        private Plane[] planes;

        YuvImage(int width, int height, byte[] luma, long timestamp) {
            this.width = width;
            this.height = height;
            this.timestamp = timestamp;
            int chromaWidth = (width + 1) / 2;
            byte[] chroma = new byte[chromaWidth * ((height + 1) / 2)];
            Arrays.fill(chroma, (byte) 128);
            planes = new Plane[] {new YuvPlane(luma, width), new YuvPlane(chroma, chromaWidth),
                    new YuvPlane(chroma.clone(), chromaWidth)};
        }

        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public synchronized Plane[] getPlanes() {
            if (planes == null) {
                throw new IllegalStateException("Image is already closed");
            }
            return planes;
        }

        @Override
        public synchronized void close() {
            planes = null;
        }
    }

    private static final class YuvPlane extends Image.Plane {
        private final byte[] data;
        private final int rowStride;

        YuvPlane(byte[] data, int rowStride) {
            this.data = data;
            this.rowStride = rowStride;
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            return 1;
        }

        @Override
        public ByteBuffer getBuffer() {
            return ByteBuffer.wrap(data).asReadOnlyBuffer();
        }
    }
}
