/*
 * Accepts a value type number exactly when ValueMapper gives it a nonzero code, so 0 to 12 pass
 * and all others fail.
 */
package app.message;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.l3_2;

final class ValueTypeChecker implements l3_2 {
    static final l3_2 instance = new ValueTypeChecker();

    private ValueTypeChecker() {
    }

    @Override
    public final boolean a(int number) {
        return ValueMapper.map(number) != 0;
    }
}
