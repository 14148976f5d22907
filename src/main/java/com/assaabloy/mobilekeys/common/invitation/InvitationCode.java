package com.assaabloy.mobilekeys.common.invitation;

/**
 * An invitation code: four groups of four letters or digits joined by '-'. Its first character, read as a hex
 * digit, is the code of the server environment that issued it.
 */
public final class InvitationCode {
    private InvitationCode() {
    }

    public static boolean validateCodeFormat(String code) {
        // Uppercase only, so "ab12-cd34-ef56-gh78" fails; null gives false.
        return code != null && code.matches("[A-Z0-9]{4}(-[A-Z0-9]{4}){3}");
    }

    /** The environment code, or -1 when the first character is not a hex digit. */
    public static int environmentFromCode(String code) {
        // '5' gives 5, and 'A' or 'a' gives 10. An empty string throws
        // StringIndexOutOfBoundsException.
        return Character.digit(code.charAt(0), 16);
    }
}
