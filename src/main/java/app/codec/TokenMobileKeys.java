package app.codec;

/** The key facade's lock that lets one opening (BLE or HCE) run at a time. */
public interface TokenMobileKeys {
    TimedToken getReadbackState();
}
