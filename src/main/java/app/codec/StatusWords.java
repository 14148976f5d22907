/*
 * Collects ISO 7816 status words as signed shorts, plus a few class, instruction and parameter
 * bytes. Values above 0x7FFF wrap negative: SW_NO_ERROR -28672 is the short form of 0x9000,
 * INS_SELECT -92 is byte 0xA4, and SECURE_MESSAGE_BYTE -126 is 0x82.
 */
package app.codec;

public interface StatusWords {


    short SW_WRONG_LE = 27648;
    byte CLA_STANDARD = 0;

    short SW_COMMAND_NOT_ALLOWED = 27014;
    byte PARAM_FOUR = 4;
    short SW_FILE_NOT_FOUND = 27266;
    short SW_FILE_FULL = 27268;
    short SW_SECURITY_NOT_SATISFIED = 27010;
    byte PARAM_ZERO = 0;
    short SW_INCORRECT_P1P2 = 27270;
    short SW_SM_NOT_SUPPORTED = 26754;
    short SW_REFERENCE_DATA_INVALID = 27012;
    byte PARAM_TWO = 2;
    short SW_WRONG_DATA = 27264;
    short SW_CLA_NOT_SUPPORTED = 28160;
    /**
     * 24832 is 0x6100, whose low byte is left as zero.
     */
    short SW_MORE_DATA = 24832;
    byte SECURE_MESSAGE_BYTE = -126;
    byte INS_SELECT = -92;
    short SW_WRONG_P1P2 = 27392;
    short SW_WARNING_NV_UNCHANGED = 25088;
    short SW_CONDITIONS_NOT_SATISFIED = 27013;
    byte PARAM_THREE = 3;
    short SW_FUNC_NOT_SUPPORTED = 27265;
    short SW_UNKNOWN = 28416;
    short SW_WRONG_LENGTH = 26368;
    byte PARAM_FIVE = 5;
    short SW_RECORD_NOT_FOUND = 27267;
    short SW_LOGICAL_CHANNEL_NOT_SUPPORTED = 26753;
    short SW_AUTH_METHOD_BLOCKED = 27011;
    byte PARAM_ONE = 1;
    short SW_APPLET_SELECT_FAILED = 27033;
    short SW_INS_NOT_SUPPORTED = 27904;

    short SW_NO_ERROR = -28672;
}
