/*
 * Fragment that shows a full-screen back-camera preview and runs ML Kit barcode detection on a
 * sampled subset of frames. startCamera posts to the view, records its display id, then bindCamera
 * fetches the ProcessCameraProvider asynchronously and binds a Preview and an ImageAnalysis to the
 * fragment's lifecycle. stopCamera and onDestroyView undo this through releaseCamera.
 * BarcodeAnalyzer lets through at most one frame per interval and one detection at a time, handing
 * each frame to a new thread that submits it to the scanner. DetectionResultCallback reports a
 * matching barcode to the BarcodeListener, and AnalysisDoneCallback then releases the analyzer and
 * closes the frame. Formats and torch state are read only at bind time, so changes take effect on
 * the next start.
 */
package barcode;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.media.Image;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BarcodeScannerFragment extends Fragment {

    /**
     * Serves two purposes: it is passed to the ML Kit options at bind time, and
     * DetectionResultCallback uses it on every detection to filter results by format.
     * setBarcodeFormats replaces the whole list.
     */
    private ArrayList<Integer> barcodeFormats = new ArrayList<Integer>();
    /**
     * Minimum gap in milliseconds between the last analysis start or finish and the next one;
     * BarcodeAnalyzer.analyze shows the comparison.
     */
    private long analysisIntervalMs = 200;
    private BarcodeListener barcodeListener;

    private boolean debugEnabled;

    private androidx.camera.lifecycle.ProcessCameraProvider cameraProvider;
    private ExecutorService cameraExecutor;
    private PreviewView viewFinder;
    private Preview preview;
    private ImageAnalysis imageAnalysis;
    private BarcodeAnalyzer analyzer;
    private BarcodeScanner barcodeScanner;
    private Camera camera;
    /**
     * Set only after bindToLifecycle returns without throwing, and cleared first in releaseCamera;
     * DetectionResultCallback reports nothing while it is false.
     */
    private boolean cameraBound;
    /**
     * Set as soon as startCamera runs, and cleared by stopCamera, by a missing permission in
     * bindCamera, and by onDestroyView; it makes repeated start and stop calls no-ops.
     */
    private boolean cameraStarted;
    /**
     * Read only while binding, so changing it with the camera running has no effect until the next
     * bind.
     */
    private boolean torchEnabled;
    /**
     * Stays -1 until the preview view's display is read; onDisplayChanged events for other
     * displays are ignored by comparing against it.
     */
    private int displayId = -1;
    private DisplayManager.DisplayListener displayListener;

    /**
     * Prints nothing unless debugEnabled is set; when an exception is given, its stack trace is
     * printed after the message.
     */
    final void logDebug(String message, Exception e) {
        if (debugEnabled) {
            Log.v("BarcodeScannerFragment", message);
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    private boolean hasCameraPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Returns false when the fragment is detached, so requireContext() below cannot throw.
        // Below SDK M it returns true without checking.
        if (getContext() == null) return false;
        if (requireContext().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }


    private void registerDisplayListener() {
        // Only display changes matter here: a change on the display showing the preview re-targets
        // the analysis rotation. onDestroyView unregisters this same listener.
        displayListener = new DisplayManager.DisplayListener() {
            @Override
            public void onDisplayAdded(int displayId) {
            }

            @Override
            public void onDisplayChanged(int displayId) {
                logDebug("listener rotation changed", null);
                if (displayId == getDisplayId()) {
                    updateCameraRotation();
                }
            }

            @Override
            public void onDisplayRemoved(int displayId) {
            }
        };

        Object systemService = requireContext().getSystemService(Context.DISPLAY_SERVICE);
        DisplayManager displayManager = systemService instanceof DisplayManager ? (DisplayManager) systemService : null;
        if (displayManager != null) {
            // With a null handler, DisplayManager delivers callbacks on the calling thread's
            // Looper.
            displayManager.registerDisplayListener(displayListener, null);
        }
    }

    public BarcodeScannerFragment() {
        logDebug("new BarcodeScannerFragment()", null);
        // The list starts with the single entry 0 until setBarcodeFormats replaces it.
        barcodeFormats.add(0);
    }

    /**
     * Static accessors that let DetectionResultCallback read private state.
     */
    public static ArrayList<Integer> getBarcodeFormats(BarcodeScannerFragment fragment) {
        return fragment.barcodeFormats;
    }

    public static boolean isCameraBound(BarcodeScannerFragment fragment) {
        return fragment.cameraBound;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinding picks up the new display rotation for both preview and analysis; this happens
        // only when a camera is actually bound.
        if (cameraBound) {
            if (camera != null) {
                restartCamera();
            }
        }
    }

    public long getAnalysisIntervalMs() {
        return analysisIntervalMs;
    }

    public void setAnalysisIntervalMs(long ms) {
        analysisIntervalMs = ms;
    }

    public BarcodeListener getBarcodeListener() {
        return barcodeListener;
    }

    public void setBarcodeListener(BarcodeListener barcodeListener) {
        this.barcodeListener = barcodeListener;
    }

    public ScanOptions getScanOptions() {
        return null;
    }

    /**
     * Called with no arguments, this leaves the list empty. The scanner is then built with default
     * options, and DetectionResultCallback reports nothing because no format can match. The new
     * list applies from the next bind onward.
     */
    public void setBarcodeFormats(int... formats) {
        barcodeFormats.clear();
        for (int format : formats) {
            barcodeFormats.add(format);
        }
    }

    public void setTorchEnabled(boolean enabled) {
        torchEnabled = enabled;
    }

    /**
     * A second call while started returns at once. viewFinder must already exist, so this must
     * follow onCreateView.
     */
    public void startCamera() {
        if (cameraStarted) {
            return;
        }
        cameraStarted = true;
        logDebug("startCamera()", null);

        // Runs once the view is attached, so its display is available
        viewFinder.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // Inside the post the view is attached, so getDisplay returns its display;
                        // the id is refreshed before each bind.
                        displayId = viewFinder.getDisplay().getDisplayId();
                        bindCamera(requireContext());
                    }
                }
        );
    }

    /**
     * Stops only if started, so on a stopped fragment this is just a start.
     */
    public void restartCamera() {
        logDebug("restart()", null);
        if (cameraStarted) {
            stopCamera();
        }
        startCamera();
    }

    /**
     * Runs on the main thread from the post. The rotation is read once here and used for both use
     * cases; later changes go through updateCameraRotation or restartCamera.
     */
    private void bindCamera(final Context context) {
        if (!hasCameraPermission()) {
            logDebug("No Permission!", null);
            // Not started, so a later startCamera, e.g. once permission is granted, tries again.
            cameraStarted = false;
            return;
        }

        // Current display rotation, applied to the use cases
        int rotation = viewFinder.getDisplay().getRotation();

        // Back camera
        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build();

        // CameraProvider
        final com.google.common.util.concurrent.ListenableFuture<androidx.camera.lifecycle.ProcessCameraProvider> cameraProviderFuture = androidx.camera.lifecycle.ProcessCameraProvider.getInstance(context);
        // The listener runs on the main executor once the provider future completes. If the future
        // fails or yields null, nothing is bound and cameraBound stays false. Otherwise a new
        // single-thread executor is created, any earlier use cases are unbound, and new ones are
        // built.
        cameraProviderFuture.addListener(new Runnable() {
            @Override
            public void run() {
                // CameraProvider
                try {
                    cameraProvider = cameraProviderFuture.get();
                } catch (Exception e) {
                    logDebug("Camera error: " + e.getLocalizedMessage(), e);
                    return;
                }
                if (cameraProvider == null) {
                    logDebug("No Camera provider", null);
                    return;
                }

                // Build and bind the camera use cases
                {
                    // Executor
                    cameraExecutor = Executors.newSingleThreadExecutor();

                    // CameraProvider
                    cameraProvider.unbindAll();

                    // Preview
                    preview = new Preview.Builder()
                            .setTargetAspectRatio(0)
                            .setTargetRotation(rotation)
                            .build();
                    // Attach the viewfinder's surface provider to preview use case
                    if (preview != null) {
                        // Connects the PreviewView's surface so camera output appears in the view.
                        preview.setSurfaceProvider(viewFinder.getSurfaceProvider());
                    }


                    BarcodeScannerOptions.Builder optionsBuilder = new BarcodeScannerOptions.Builder();
                    // ML Kit's setBarcodeFormats takes a first format plus varargs for the rest,
                    // so the list is split. For example, [a, b, c] becomes first a and rest [b,
                    // c]. A one-entry list passes only that entry, and an empty list keeps the
                    // builder's defaults.
                    if (!barcodeFormats.isEmpty()) {
                        if (barcodeFormats.size() == 1) {
                            optionsBuilder.setBarcodeFormats(barcodeFormats.get(0));
                        } else {
                            int[] rest = new int[barcodeFormats.size() - 1];
                            for (int i = 1, s = barcodeFormats.size(); i < s; i++) {
                                rest[i - 1] = barcodeFormats.get(i);
                            }

                            optionsBuilder.setBarcodeFormats(barcodeFormats.get(0), rest);
                        }
                    }
                    BarcodeScannerOptions options = optionsBuilder.build();

                    barcodeScanner = BarcodeScanning.getClient(options);
                    // Each bind gets a fresh analyzer with analyzing false and timestamp 0, so its
                    // first frame always passes the interval check.
                    analyzer = new BarcodeAnalyzer();

                    imageAnalysis = new ImageAnalysis.Builder()
                            .setTargetAspectRatio(0)
                            .setTargetRotation(rotation)
                            .setBackpressureStrategy(0)
                            .build();

                    if (imageAnalysis != null) {
                        // analyze calls run one at a time on cameraExecutor rather than on the
                        // main thread.
                        imageAnalysis.setAnalyzer(cameraExecutor, analyzer);
                    }

                    try {
                        // Binding to the fragment ties the camera to its lifecycle, with a
                        // selector that requires a back-facing lens. Any exception from binding or
                        // from the torch call lands in the catch below, which leaves cameraBound
                        // false.
                        if (cameraProvider != null) {
                            // Bind use cases to camera
                            camera = cameraProvider.bindToLifecycle(
                                    BarcodeScannerFragment.this, cameraSelector, preview, imageAnalysis);
                        } else {
                            camera = null;
                        }

                        if (camera != null) {
                            CameraControl control = camera.getCameraControl();
                            if (control != null) {
                                // The torch state from setTorchEnabled is applied once per bind.
                                control.enableTorch(torchEnabled);
                            }
                        }

                        // Set only on success; detection results are dropped while this is false.
                        cameraBound = true;
                        logDebug("camera started", null);
                    } catch (Exception ex) {
                        ex.printStackTrace();

                        try {
                            if (cameraProvider != null) {
                                // Unbinds anything that was partly bound, so a failed attempt
                                // leaves no use cases attached.
                                cameraProvider.unbindAll();
                            }
                        } catch (Exception e) {
                            /* ignore */
                        }

                        logDebug("camera error: " + ex.getLocalizedMessage(), null);
                    }
                }
            }
        }, ContextCompat.getMainExecutor(context));
    }

    /**
     * Acts only when started. requireContext throws if the fragment is not attached.
     */
    public void stopCamera() {
        if (!cameraStarted) {
            return;
        }
        cameraStarted = false;
        logDebug("stopCamera()", null);
        releaseCamera(requireContext());
    }

    /**
     * Tears down in this order: unbind the use cases, stop the executor, detach the analyzer,
     * close the scanner, then drop references. cameraBound is cleared first, so detection results
     * still in flight are dropped by DetectionResultCallback, and later frames find a null scanner
     * in detectBarcodes.
     */
    private void releaseCamera(Context context) {
        cameraBound = false;

        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
        cameraProvider = null;

        if (cameraExecutor != null) {
            // shutdown refuses new tasks but lets already submitted analyze calls run.
            cameraExecutor.shutdown();
        }
        cameraExecutor = null;

        if (imageAnalysis != null) {
            imageAnalysis.clearAnalyzer();
        }
        imageAnalysis = null;

        try {
            if (barcodeScanner != null) {
                barcodeScanner.close();
            }
        } catch (Exception e) {
            /* ignore */
        }
        barcodeScanner = null;
        analyzer = null;

        camera = null;
    }

    private int getDisplayId() {
        return displayId;
    }

    /**
     * Runs from the post in onViewCreated, once the view has a display.
     */
    private static void initDisplayId(BarcodeScannerFragment fragment) {
        fragment.displayId = fragment.viewFinder.getDisplay().getDisplayId();
    }

    /**
     * Only the analysis rotation changes; the preview keeps the rotation it was built with until
     * the next bind.
     */
    private void updateCameraRotation() {
        logDebug("updateCameraRotation", null);
        if (imageAnalysis != null) {
            imageAnalysis.setTargetRotation(viewFinder.getDisplay().getRotation());
        }
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logDebug("onCreateView()", null);

        registerDisplayListener();

        // The PreviewView fills its parent; it is both the returned root view and the surface that
        // bindCamera feeds.
        viewFinder = new PreviewView(requireContext());
        viewFinder.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        return viewFinder;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // The post runs after the view is attached, when viewFinder.getDisplay no longer returns
        // null.
        super.onViewCreated(view, savedInstanceState);
        // Wait for the views to be properly laid out
        viewFinder.post(
                new Runnable() {
                    @Override
                    public void run() {
                        initDisplayId(BarcodeScannerFragment.this);
                    }
                }
        );
    }

    @Override
    public void onDestroyView() {
        logDebug("onDestroyView()", null);
        // Releases even if stopCamera was never called, so nothing stays bound to the destroyed
        // view.
        releaseCamera(requireContext());
        // Released, so startCamera starts it again for a new view.
        cameraStarted = false;
        // Unregisters the listener that onCreateView registered.
        if (displayListener != null) {
            Object systemService = requireContext().getSystemService(Context.DISPLAY_SERVICE);
            DisplayManager displayManager = systemService instanceof DisplayManager ? (DisplayManager) systemService : null;
            if (displayManager != null) {
                displayManager.unregisterDisplayListener(displayListener);
            }
        }

        super.onDestroyView();
    }

    public interface ScanOptions {

    }

    /**
     * Callback interface for when a barcode has been detected.
     */
    public interface BarcodeListener {

        /**
         * Callback for when a barcode has been detected.
         *
         * @param result The result.
         */
        void onBarcodeScanned(BarcodeResult result);
    }

    /**
     * Frame analyzer. Two fields gate the work: analyzing is true while a detection is
     * outstanding, and lastAnalyzedTimestamp is set when a frame is accepted and again when
     * AnalysisDoneCallback finishes it.
     */
    final class BarcodeAnalyzer implements ImageAnalysis.Analyzer {
        private boolean analyzing = false;
        private long lastAnalyzedTimestamp = 0L;

        public void setAnalyzing(boolean analyzing) {
            this.analyzing = analyzing;
        }

        public void setLastAnalyzedTimestamp(long lastAnalyzedTimestamp) {
            this.lastAnalyzedTimestamp = lastAnalyzedTimestamp;
        }

        @Override
        @SuppressWarnings("ConstantConditions")
        public void analyze(@NonNull ImageProxy imageProxy) {
            // A frame is skipped while a detection runs, or when the last stamp falls within the
            // interval. With the default 200 ms and a stamp at 1000, a frame at 1150 gives 1000 >=
            // 950 and is dropped; at 1250, 1000 >= 1050 is false, so it proceeds. Skipped frames
            // are closed so CameraX keeps delivering new ones.
            if (analyzing || lastAnalyzedTimestamp >= (System.currentTimeMillis() - getAnalysisIntervalMs())) {
                imageProxy.close();
                return;
            }

            // getImage can return null; such a frame is closed and skipped.
            final Image mediaImage = imageProxy.getImage();
            if (mediaImage == null) {
                imageProxy.close();
                return;
            }

            // The analyzer is marked busy before the detection thread starts, so frames arriving
            // in the meantime are dropped by the check above.
            lastAnalyzedTimestamp = System.currentTimeMillis();
            analyzing = true;
            // Passing the frame's rotation lets ML Kit read the image upright whatever the device
            // orientation.
            int rotationDegrees = imageProxy.getImageInfo().getRotationDegrees();

            try {
                // Each accepted frame gets a new thread. The frame stays open until
                // AnalysisDoneCallback runs after the scanner's task completes.
                final InputImage image = InputImage.fromMediaImage(mediaImage, rotationDegrees);
                // Detection runs on its own thread
                Thread bg = new Thread() {
                    @Override
                    public void run() {
                        detectInBackground(BarcodeAnalyzer.this, image, imageProxy);
                    }
                };
                bg.start();
            } catch (Exception ex) {
                // If building the InputImage or starting the thread throws, no callback will run,
                // so the state is reset and the frame closed here.
                analyzing = false;
                lastAnalyzedTimestamp = System.currentTimeMillis();

                imageProxy.close();
                ex.printStackTrace();
                logDebug("analyze error: " + ex.getMessage() + "  rotation: " + rotationDegrees + "; mediaImage: " + mediaImage, null);
            }
        }

        private void detectInBackground(final BarcodeAnalyzer analyzer, final InputImage image, final ImageProxy imageProxy) {
            // The callback captures this analyzer and frame so it can clear the state and close
            // the frame when detection ends.
            detectBarcodes(image, imageProxy, new AnalysisDoneCallback(analyzer, imageProxy));
        }

        private void detectBarcodes(InputImage image, final ImageProxy imageProxy, final Function0<Unit> onFinished) {
            // The scanner is null after releaseCamera; the frame is closed and no detection is
            // submitted.
            if (barcodeScanner == null) {
                imageProxy.close();
                return;
            }

            // Pass image to an ML Kit Vision API
            Task<List<Barcode>> result = null;
            if (barcodeScanner != null) {
                result = barcodeScanner.process(image);
            }
            if (result != null) {
                // Task listeners added without an executor run on the main thread. Success goes to
                // DetectionResultCallback and failure to onDetectionFailed; both end by invoking
                // onFinished.
                Function1 onSuccess = new DetectionResultCallback(BarcodeScannerFragment.this, this, onFinished);
                result
                    .addOnSuccessListener(o -> onSuccess.invoke(o))
                    .addOnFailureListener(e -> onDetectionFailed(BarcodeScannerFragment.this, onFinished, e));
            }
        }

        /**
         * The exception is only logged in general terms; onFinished is still invoked, which
         * releases the analyzer and the frame.
         */
        private void onDetectionFailed(final BarcodeScannerFragment scannerFragment, Function0<Unit> onFinished, Exception e) {
            scannerFragment.logDebug("detection failed", null);
            onFinished.invoke();
        }
    }

}
