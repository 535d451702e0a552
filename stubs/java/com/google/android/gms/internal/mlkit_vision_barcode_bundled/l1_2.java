/*
 * Stand-in for ML Kit's internal protobuf runtime class l1_2 (bundled with ML Kit barcode
 * scanning, not served apart from its native detector): a position message; J() gives its empty default.
 */
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public final class l1_2 {

    private static final l1_2 defaultInstance = new l1_2();

    private l1_2() {
    }

    public static l1_2 J() {
        return defaultInstance;
    }
}
