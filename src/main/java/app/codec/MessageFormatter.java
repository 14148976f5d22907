package app.codec;

/**
 * Utility class to format messages.
 */
public class MessageFormatter {
    /**
     * Disabling default constructor to clarify that this class only contains static methods.
     */
    private MessageFormatter() {
    }

    /**
     * Formats a two variable tuple into a message.
     *
     * @param part1 first part of message
     * @param part2 second part of message
     * @return full message
     */
    public static String formatPair(final String part1, final String part2) {
        return String.format(StringDecoder.decodeWithGuard("", (char) 191, (char) 2), part1, part2);
    }

    /**
     * Formats a three variable tuple into a message.
     *
     * @param part1 first part of message
     * @param part2 second part of message
     * @param part3 third part of message
     * @return full message
     */
    public static String formatTriple(final String part1, final String part2, final String part3) {
        return String.format(StringDecoder.decodeAndIntern("", (char) 101, (char) 53, (char) 2), part1, part2, part3);
    }

    /**
     * Formats a two part message.
     *
     * @param part1 first part of message
     * @param part2 second part of message
     * @return full message
     */
    public static String formatLine(final String part1, final String part2) {
        return String.format(StringDecoder.decodeAndIntern("", (char) 7, (char) 184, (char) 2), part1, part2);
    }

    /**
     * Formats full message from an optional part3.
     *
     * @param part1 first mandatory part
     * @param part2 second mandatory part
     * @param part3 optional third part
     * @param part4 fourth mandatory part
     * @return full message
     */
    public static String formatOptionalSuffix(final String part1, final String part2, final String part3, final String part4) {
        return String.format(StringDecoder.decodeAndIntern("", (char) 44, (char) 135, (char) 1), part1, part2, (null != part3 ? new StringBuilder(StringDecoder.decodeWithGuard("", (char) 175, (char) 5)).append(part3).toString() : ""), part4);
    }

    /**
     * Formats full message path from an optional part3.
     * If part3 is {@code null} it will be skipped.
     *
     * @param part1 first mandatory part
     * @param part2 second mandatory part
     * @param part3 optional third part
     * @param part4 fourth part
     * @return full message path
     */
    public static String formatOptionalTail(final String part1, final String part2, final String part3, final String part4) {
        return String.format(StringDecoder.decodeAndIntern("", (char) 140, (char) 8, (char) 2), part1, part2, (null != part3 ? new StringBuilder(StringDecoder.decodeWithGuard("", (char) 244, (char) 5)).append(part3).toString() : ""), part4);
    }

    /**
     * Formats full message from three parts.
     *
     * @param part1 first mandatory part
     * @param part2 second mandatory part
     * @param part3 third mandatory part
     * @return full message
     */
    public static String formatMessage(final String part1, final String part2, final String part3) {
        return String.format(StringDecoder.decodeAndIntern("", (char) 148, (char) 45, (char) 2), part1, part2, part3);
    }
    /**
     * Formats full message from three parts.
     *
     * @param part1 first mandatory part
     * @param part2 second mandatory part
     * @param part3 third mandatory part
     * @return full message
     */
    public static String formatSegment(final String part1, final String part2, final String part3) {
        return String.format(StringDecoder.decodeAndIntern("", (char) 84, (char) 122, (char) 0), part1, part2, part3);
    }
}
