/*
 * Declares an empty package-private class that implements k3_2 and adds no members.
 */
package app.message;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.k3_2;

final class UnusedVerifier implements k3_2 {
}
