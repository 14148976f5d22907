package decoder;

/** Stand-in for the hidden-string decoder that the first commit calls: it decodes nothing and returns its encoded argument as given. */
public final class MethodNameDecoder {
    private MethodNameDecoder() {
    }

    public static String decode(String encoded, char key1, char key2) {
        return encoded;
    }

    public static String decodeKeyed(String encoded, char key1, char key2, char key3) {
        return encoded;
    }

    public static String decodeName(String encoded, char key1, char key2) {
        return encoded;
    }

    public static String decodeNameWithOffset(String encoded, char key1, char key2, char key3) {
        return encoded;
    }
}
