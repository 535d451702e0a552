/*
 * Handles a successful ML Kit detection for one frame. While the fragment's camera is bound and a
 * listener is set, it reports the first barcode whose format is in the fragment's list. On every
 * path it then invokes onFinished, which resets the analyzer and closes the frame.
 */
package barcode;

import androidx.annotation.NonNull;

import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DetectionResultCallback extends Lambda<Unit> implements Function1<List<? extends Barcode>, Unit> {
    final BarcodeScannerFragment fragment;
    final BarcodeScannerFragment.BarcodeAnalyzer analyzer;
    final Function0<Unit> onFinished;

    DetectionResultCallback(BarcodeScannerFragment fragment, BarcodeScannerFragment.BarcodeAnalyzer analyzer, Function0<Unit> onFinished) {
        super(1);
        this.fragment = fragment;
        this.analyzer = analyzer;
        this.onFinished = onFinished;
    }

    @Override
    public Unit invoke(List<? extends Barcode> barcodes) {
        this.onBarcodesDetected(barcodes);
        return Unit.INSTANCE;
    }

    public final void onBarcodesDetected(@NonNull List<? extends Barcode> barcodes) {
        fragment.logDebug("detection success: " + barcodes.size() + " - " + this.analyzer, null);

        // Results that arrive after releaseCamera has cleared cameraBound are dropped, but the
        // frame is still finished below.
        if (BarcodeScannerFragment.isCameraBound(fragment)) {
            // contains compares the boxed format with the list entries by equals, so the match is
            // by int value.
            for (Barcode barcode : barcodes) {
                fragment.logDebug("barcode test: " + barcode, null);
                // Only barcodes in one of the requested formats are reported
                if (BarcodeScannerFragment.getBarcodeFormats(fragment).contains(barcode.getFormat())) {
                    fragment.logDebug("barcode format is valid", null);
                    fragment.getScanOptions();
                    if (fragment.getBarcodeListener() != null) {
                        BarcodeScannerFragment.BarcodeListener listener = fragment.getBarcodeListener();
                        if (listener != null) {
                            listener.onBarcodeScanned(new BarcodeResult(barcode));
                        }
                        // Stops after the first reported barcode, so one frame yields at most one
                        // report; with no listener the loop runs to the end and reports nothing.
                        break;
                    }
                }
            }
        } else {
            fragment.logDebug("barcode cam is closed", null);
        }

        // Also runs for an empty list and when the camera is unbound, so the analyzer is always
        // released and the frame closed.
        onFinished.invoke();
    }
}
