package app.message;

/**
 * Maps a barcode format number of a scan message (ML Kit's numbers, 0 for unknown) to its code:
 * its place in FORMATS counted from 1, or 0 for a number that is no format.
 */
final class FormatMapper {
    private static final int[] FORMATS = {0, 1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096};

    private FormatMapper() {
    }

    static int map(int number) {
        for (int i = 0; i < FORMATS.length; i++) {
            if (FORMATS[i] == number) {
                return i + 1;
            }
        }
        return 0;
    }
}
