/*
 * Stand-in for ML Kit's com.google.mlkit.vision.barcode.common.Barcode (ML Kit's detector is native
 * code that cannot run on this host): one detected barcode, its format in ML Kit's numbers
 * (1 Code 128, 2 Code 39, 4 Code 93, 8 Codabar, 16 Data Matrix, 32 EAN-13, 64 EAN-8, 128 ITF,
 * 256 QR code, 512 UPC-A, 1024 UPC-E, 2048 PDF417, 4096 Aztec) and its raw value.
 */
package com.google.mlkit.vision.barcode.common;

public class Barcode {

    private final int format;
    private final String rawValue;

    public Barcode(int format, String rawValue) {
        this.format = format;
        this.rawValue = rawValue;
    }

    public int getFormat() {
        return format;
    }

    public String getRawValue() {
        return rawValue;
    }

    @Override
    public String toString() {
        return "Barcode(" + format + ", " + rawValue + ")";
    }
}
