/*
 * Stand-in for ML Kit's com.google.mlkit.vision.barcode.BarcodeScannerOptions (ML Kit's detector is
 * native code that cannot run on this host): the formats to detect, as ML Kit's bit mask of format
 * numbers; 0 (the default) detects all formats.
 */
package com.google.mlkit.vision.barcode;

public class BarcodeScannerOptions {

    private final int formats;

    private BarcodeScannerOptions(int formats) {
        this.formats = formats;
    }

    int getFormats() {
        return formats;
    }

    public static class Builder {
        private int formats = 0;

        public Builder setBarcodeFormats(int format, int... moreFormats) {
            int mask = format;
            for (int more : moreFormats) {
                mask |= more;
            }
            formats = mask;
            return this;
        }

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions(formats);
        }
    }
}
