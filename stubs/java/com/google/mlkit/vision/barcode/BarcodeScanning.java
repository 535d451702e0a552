/*
 * Stand-in for ML Kit's com.google.mlkit.vision.barcode.BarcodeScanning (ML Kit's detector is
 * native code that cannot run on this host): makes scanners that decode with ZXing.
 */
package com.google.mlkit.vision.barcode;

public class BarcodeScanning {

    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new BarcodeScanner(options);
    }
}
