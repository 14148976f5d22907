package com.assaabloy.mobilekeys.api;

import com.assaabloy.seos.access.apdu.StatusWord;

/** The information that a reader connection event carries. */
public enum ReaderConnectionInfoType {
    INFO_NO_INFO, INFO_FILE_NOT_FOUND, INFO_UNKNOWN_ERROR;

    /** What a status word the card answered a reader with tells. */
    public static ReaderConnectionInfoType fromStatusWord(StatusWord statusWord) {
        // A null status word throws NullPointerException. Every word other than these two becomes
        // INFO_UNKNOWN_ERROR.
        switch (statusWord) {
            case NO_ERROR:
                return INFO_NO_INFO;
            case FILE_NOT_FOUND:
                return INFO_FILE_NOT_FOUND;
            default:
                return INFO_UNKNOWN_ERROR;
        }
    }
}
