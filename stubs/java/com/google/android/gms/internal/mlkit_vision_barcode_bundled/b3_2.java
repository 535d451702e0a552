/*
 * Stand-in for ML Kit's internal protobuf runtime class b3_2 (bundled with ML Kit barcode
 * scanning, not served apart from its native detector): a message builder, working on a new instance of its message.
 */
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public abstract class b3_2<M extends h3_2, B extends b3_2<M, B>> implements u4_2 {

    protected final M defaultInstance;
    protected M instance;

    @SuppressWarnings("unchecked")
    protected b3_2(M defaultInstance) {
        this.defaultInstance = defaultInstance;
        this.instance = (M) defaultInstance.H(4, null, null);
    }
}
