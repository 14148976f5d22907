package encoded.text.table;

/** Stand-in for the hidden-string table that the first commit reads: it decodes nothing, and every entry is an empty string. */
public final class StringTable {
    private StringTable() {
    }

    public static String get(int index) {
        return "";
    }
}
