package app.codec;

/** Stand-in for the hidden-string decoder that the first commit calls: it decodes nothing and returns its encoded argument as given. */
public final class sussuu {
    private sussuu() {
    }

    public static String b0410041004100410А0410А(String encoded, char key1, char key2) {
        return encoded;
    }

    public static String b0410ААА04100410А(String encoded, char key1, char key2, char key3) {
        return encoded;
    }
}
