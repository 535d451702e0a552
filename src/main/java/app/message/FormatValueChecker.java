/*
 * Accepts a barcode format number exactly when FormatMapper finds it in its table: 0 or a power of
 * two from 1 to 4096.
 */
package app.message;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.l3_2;

final class FormatValueChecker implements l3_2 {
    static final l3_2 instance = new FormatValueChecker();

    private FormatValueChecker() {
    }

    @Override
    public final boolean a(int number) {
        return FormatMapper.map(number) != 0;
    }
}
