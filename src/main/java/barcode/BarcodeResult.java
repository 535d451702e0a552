/*
 * Wraps a barcode from the ML Kit scanner so that listeners see only its raw value.
 */
package barcode;

import com.google.mlkit.vision.barcode.common.Barcode;

public final class BarcodeResult {

    private final Barcode barcode;

    public BarcodeResult(Barcode barcode) {
        this.barcode = barcode;
    }


    /**
     * The value of the wrapped barcode.
     */
    public String getRawValue() {
        return barcode.getRawValue();
    }

}
