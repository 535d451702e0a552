/*
 * Stand-in for ML Kit's internal protobuf runtime class l3_2 (bundled with ML Kit barcode
 * scanning, not served apart from its native detector): tells whether a number is a value of an enum.
 */
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public interface l3_2 {

    boolean a(int number);
}
