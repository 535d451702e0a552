/*
 * Stand-in for ML Kit's internal protobuf runtime class u4_2 (bundled with ML Kit barcode
 * scanning, not served apart from its native detector): the type of a message or its builder.
 */
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public interface u4_2 {
}
