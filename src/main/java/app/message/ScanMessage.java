/*
 * Holds the fields of one message record, including format, text, two point lists, many nested
 * parts and a bitmask of presence flags, and exposes read-only getters over them. A single default
 * instance is built when the class loads, and ScanMessageBuilder and H both use it. H dispatches
 * on an integer selector to return the init state, a field table, a fresh instance, a builder or
 * the default instance. Getters for nested parts do not return null for an unset field; they fall
 * back to that part's default instance.
 */
package app.message;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.f2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.h3_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.l1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.n3_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.p3_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.u4_2;

import java.util.List;

public final class ScanMessage extends h3_2 implements u4_2 {
    /**
     * Created once in the static block below; ScanMessageBuilder's constructor and H case 5 both
     * use this same object.
     */
    static final ScanMessage defaultInstance;
    private f2_2 format_ = f2_2.e;
    private l1_2 position_;
    /**
     * Bit flags read by the hasPresenceBit getters, each of which tests one mask; for example 4096
     * is 0x1000, 32 is 0x20 and 64 is 0x40.
     */
    private int presenceBits;
    private int formatType_;
    private int type_;
    /**
     * Starts at 2; H's branch after the switch overwrites it with 1 when its first argument is
     * non-null and with 0 when it is null, and H case 0 returns the current value.
     */
    private byte initState = 2;
    private String text_ = "";
    p3_2 points_ = h3_2.v();
    private n3_2 intList_ = h3_2.u();
    private Geometry size_;
    private String tags_ = "";
    private Metadata metadata_;
    private boolean flag10_ = true;
    private DecodeHint decodeHint_;
    private ErrorInfo errorInfo_;
    private Header header_;
    private ExtraData extra_;
    private ScanConfig config_;
    private Location location_;
    private Details details_;
    private double bounds_;
    private p3_2 secondaryPoints_ = h3_2.v();
    /**
     * Field initializers run in declaration order, so format_ already holds f2_2.e here and both
     * fields start out referring to the same object.
     */
    private f2_2 locationParts_ = this.format_;

    static {
        // Built once at class load and passed, together with the class object, to h3_2.B.
        ScanMessage scanMessage = new ScanMessage();
        defaultInstance = scanMessage;
        h3_2.B(ScanMessage.class, scanMessage);
    }

    private ScanMessage() {
    }

    // Replaces the point at the given index, copying the list first if it is not modifiable.
    static void setPoint(ScanMessage message, int index, ScanPoint point) {
        // Acts as a null check: a null point throws NullPointerException before the list is read
        // or copied.
        point.getClass();
        p3_2 points = message.points_;
        if (!points.a()) {
            // The copy replaces the field, so a List obtained earlier from getPoints does not see
            // this or any later change.
            message.points_ = h3_2.w(points);
        }
        message.points_.set(index, point);
    }

    @Override
    protected final Object H(int method, Object arg, Object arg2) {
        // The selector is shifted down by one, so case 0 handles method 1, case 2 handles method
        // 3, and so on up to method 6; method 2 and any value outside 1 and 3 to 6 reach the
        // branch after the switch.
        switch (method - 1) {
            case 0:
                return this.initState;
            case 2:
                // Returns the result of h3_2.y for the default instance, with a fixed object array
                // that includes the FormatValueChecker and ValueTypeChecker instances and two
                // ScanPoint class entries.
                return h3_2.y(
                    defaultInstance,
                    "",
                    new Object[]{"", "", FormatValueChecker.instance, "", "", "", ValueTypeChecker.instance, "", "", "", "", "", "", "", ScanPoint.class, "", "", ScanPoint.class, "", "", "", "", "", "", "", ""}
                );
            case 3:
                return new ScanMessage();
            case 4:
                // The builder constructor ignores its marker argument, so passing null here is
                // accepted.
                return new ScanMessageBuilder(null);
            case 5:
                return defaultInstance;
            default:
        }
        // Records only whether arg was supplied; arg2 is not read anywhere in this method.
        this.initState = (byte) (arg == null ? 0 : 1);
        return null;
    }

    public final int getTypeCode() {
        int code = ValueMapper.map(this.type_);
        // A mapped value of 0 is reported as 1, so this getter never returns 0; for example, map
        // returning 0 gives 1, while map returning 3 gives 3.
        return code == 0 ? 1 : code;
    }

    public final int getPointCount() {
        return this.points_.size();
    }

    public final l1_2 getPosition() {
        return this.position_ == null ? l1_2.J() : this.position_;
    }

    public final Geometry getSize() {
        return this.size_ == null ? Geometry.getDefaultInstance() : this.size_;
    }

    public final DecodeHint getDecodeHint() {
        return this.decodeHint_ == null ? DecodeHint.getDefaultInstance() : this.decodeHint_;
    }

    public final ErrorInfo getError() {
        return this.errorInfo_ == null ? ErrorInfo.getDefaultInstance() : this.errorInfo_;
    }

    public final Header getHeader() {
        return this.header_ == null ? Header.getDefaultInstance() : this.header_;
    }

    public final ExtraData getExtra() {
        return this.extra_ == null ? ExtraData.getDefaultInstance() : this.extra_;
    }

    public final ScanConfig getConfig() {
        return this.config_ == null ? ScanConfig.getDefaultInstance() : this.config_;
    }

    public final Location getLocation() {
        return this.location_ == null ? Location.getDefaultInstance() : this.location_;
    }

    public final Metadata getMetadata() {
        return this.metadata_ == null ? Metadata.getDefaultInstance() : this.metadata_;
    }

    public final f2_2 getFormat() {
        return this.format_;
    }

    public final String getText() {
        return this.text_;
    }

    public final List getPoints() {
        // Returns the field itself rather than a copy; setPoint may later swap in a new list, and
        // after that this reference no longer matches the message.
        return this.points_;
    }

    public final boolean hasPresenceBit800() {
        return (this.presenceBits & 0x800) != 0;
    }

    public final boolean hasPresenceBit10() {
        return (this.presenceBits & 0x10) != 0;
    }

    public final boolean hasPresenceBit1000() {
        return (this.presenceBits & 4096) != 0;
    }

    public final boolean hasPresenceBit20() {
        return (this.presenceBits & 32) != 0;
    }

    public final boolean hasPresenceBit400() {
        return (this.presenceBits & 0x400) != 0;
    }

    public final boolean hasPresenceBit40() {
        return (this.presenceBits & 64) != 0;
    }

    public final boolean hasPresenceBit80() {
        return (this.presenceBits & 0x80) != 0;
    }

    public final boolean hasPresenceBit200() {
        return (this.presenceBits & 0x200) != 0;
    }

    public final boolean hasPresenceBit100() {
        return (this.presenceBits & 0x100) != 0;
    }

    public final int getFormatCode() {
        int code = FormatMapper.map(this.formatType_);
        // Applies the same zero-to-one rule as getTypeCode, here to formatType_ through
        // FormatMapper.
        return code == 0 ? 1 : code;
    }
}
