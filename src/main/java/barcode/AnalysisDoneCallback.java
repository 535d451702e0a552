/*
 * Ends the analysis of one camera frame after detection succeeds or fails. It clears the
 * analyzer's busy flag, stamps the finish time that throttles the next frame, and closes the frame
 * so CameraX can deliver more.
 */
package barcode;

import androidx.camera.core.ImageProxy;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AnalysisDoneCallback extends Lambda<Unit> implements Function0<Unit> {
    final BarcodeScannerFragment.BarcodeAnalyzer analyzer;
    final ImageProxy imageProxy;

    AnalysisDoneCallback(BarcodeScannerFragment.BarcodeAnalyzer analyzer, ImageProxy imageProxy) {
        super(0);
        this.analyzer = analyzer;
        this.imageProxy = imageProxy;
    }

    @Override
    public Unit invoke() {
        this.finishAnalysis();
        return Unit.INSTANCE;
    }

    public final void finishAnalysis() {
        analyzer.setAnalyzing(false);
        analyzer.setLastAnalyzedTimestamp(System.currentTimeMillis());
        try {
            // The flag and timestamp are already reset, so an exception from close changes nothing
            // else.
            imageProxy.close();
        } catch (Exception e) { /* ignore */ }
    }
}
