/*
 * Stand-in for ML Kit's internal protobuf runtime class f2_2 (bundled with ML Kit barcode
 * scanning, not served apart from its native detector): an unchangeable string of bytes; e is the empty one.
 */
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public final class f2_2 {

    public static final f2_2 e = new f2_2(new byte[0]);

    private final byte[] bytes;

    private f2_2(byte[] bytes) {
        this.bytes = bytes;
    }
}
