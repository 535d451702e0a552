/*
 * Stand-in for ML Kit's internal protobuf runtime class p3_2 (bundled with ML Kit barcode
 * scanning, not served apart from its native detector): a repeated field's list; a() tells whether it may be changed.
 */
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import java.util.List;

public interface p3_2<E> extends List<E> {

    boolean a();
}
