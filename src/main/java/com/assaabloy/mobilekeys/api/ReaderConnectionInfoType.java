package com.assaabloy.mobilekeys.api;

/** The information that a reader connection event carries. */
public enum ReaderConnectionInfoType {
    INFO_NO_INFO
}
