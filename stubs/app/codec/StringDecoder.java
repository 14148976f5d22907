package app.codec;

/** Stand-in for the hidden-string decoder that the first commit calls: it decodes nothing and returns its encoded argument as given. */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decodeWithGuard(String encoded, char key1, char key2) {
        return encoded;
    }

    public static String decodeAndIntern(String encoded, char key1, char key2, char key3) {
        return encoded;
    }

    public static String decode(String encoded, char key1, char key2) {
        return encoded;
    }

    public static String decode(String encoded, char key1, char key2, char key3) {
        return encoded;
    }

    public static String decodeExtended(String encoded, char key1, char key2, char key3) {
        return encoded;
    }

    public static String decodeSimple(String encoded, char key1, char key2) {
        return encoded;
    }

    public static String decodeThreeKeys(String encoded, char key1, char key2, char key3) {
        return encoded;
    }
}
