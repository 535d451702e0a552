/*
 * Builder for ScanMessage; its constructor ignores the marker argument and starts from
 * ScanMessage's shared default instance.
 */
package app.message;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.b3_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.u4_2;

public final class ScanMessageBuilder extends b3_2<ScanMessage, ScanMessageBuilder> implements u4_2 {
    ScanMessageBuilder(BuilderMarker marker) {
        super(ScanMessage.defaultInstance);
    }
}
