package com.assaabloy.mobilekeys.api;

/** The public key facade; the members the SDK's parts call are declared where they are used. */
public interface MobileKeys {
}
