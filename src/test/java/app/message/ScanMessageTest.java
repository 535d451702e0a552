/*
 * Checks what ScanMessage.defaultInstance.H returns for the codes 4, 5 and 6, and which values the
 * format and type checkers accept. With code 4 a new message is expected whose getters give the
 * field defaults; code 5 must give a ScanMessageBuilder and code 6 the default instance. The
 * checkers are then probed just inside and just outside their accepted values.
 */
package app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.f2_2;

import org.junit.Test;

public class ScanMessageTest {

    @Test
    public void newMessageReadsDefaultsAndItsFieldInfoKnowsFormatsAndTypes() {
        // A new message, not the shared default, is expected; its codes default to 1, its text to
        // empty and its point count to 0.
        ScanMessage message = (ScanMessage) ScanMessage.defaultInstance.H(4, null, null);
        assertNotSame(ScanMessage.defaultInstance, message);
        assertEquals(1, message.getFormatCode());
        assertEquals(1, message.getTypeCode());
        assertEquals("", message.getText());
        assertSame(f2_2.e, message.getFormat());
        assertEquals(0, message.getPointCount());
        assertSame(Geometry.getDefaultInstance(), message.getSize());
        assertSame(Location.getDefaultInstance(), message.getLocation());
        assertFalse(message.hasPresenceBit10());
        assertTrue(message.H(5, null, null) instanceof ScanMessageBuilder);
        assertSame(ScanMessage.defaultInstance, message.H(6, null, null));

        // the format field takes ML Kit's format numbers (256 = QR code), the type field 0..12
        assertTrue(FormatValueChecker.instance.a(256));
        // 3 is not among the accepted format numbers, and 13 is the first value past the type
        // range.
        assertFalse(FormatValueChecker.instance.a(3));
        assertTrue(ValueTypeChecker.instance.a(12));
        assertFalse(ValueTypeChecker.instance.a(13));
    }
}
