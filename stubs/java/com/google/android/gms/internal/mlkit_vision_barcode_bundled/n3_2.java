/*
 * Stand-in for ML Kit's internal protobuf runtime class n3_2 (bundled with ML Kit barcode
 * scanning, not served apart from its native detector): a repeated int field's list.
 */
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public interface n3_2 extends p3_2<Integer> {
}
