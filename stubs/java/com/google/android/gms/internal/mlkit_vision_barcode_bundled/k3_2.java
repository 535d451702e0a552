/*
 * Stand-in for ML Kit's internal protobuf runtime class k3_2 (bundled with ML Kit barcode
 * scanning, not served apart from its native detector): a marker type; it asks for no member.
 */
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public interface k3_2 {
}
