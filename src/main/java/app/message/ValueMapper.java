package app.message;

/**
 * Maps a value type number of a scan message (ML Kit's: 0 unknown, 1 contact, 2 email, 3 ISBN,
 * 4 phone, 5 product, 6 SMS, 7 text, 8 URL, 9 Wi-Fi, 10 geo point, 11 calendar event, 12 driver
 * licence) to its code, the number plus 1, or 0 for a number that is no type.
 */
final class ValueMapper {
    private static final int TYPES = 13;

    private ValueMapper() {
    }

    static int map(int number) {
        return number >= 0 && number < TYPES ? number + 1 : 0;
    }
}
