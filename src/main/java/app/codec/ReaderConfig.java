package app.codec;

import com.assaabloy.mobilekeys.api.ble.OpeningType;

import java.util.List;
import java.util.Set;

/**
 * Every member is a read-only getter; the interface carries no defaults, so each implementation
 * must supply all of them.
 */
public interface ReaderConfig {

    int getRetryCount();

    int getMaxFragmentSize();

    List<Integer> getApduLengths();

    String getReaderName();

    int getSessionTimeout();

    boolean isSecureChannel();

    String getKeyAlias();

    int getProtocolVersion();

    boolean isPaired();

    String getSerialNumber();

    boolean isEnabled();

    int getChannelId();

    boolean isLocked();

    int getCounter();

    String getFirmwareVersion();

    int getPriority();

    int getMtu();

    boolean isConnectable();

    long getLastSeenMillis();

    /**
     * A set, so each opening type appears at most once.
     */
    Set<OpeningType> getOpeningTypes();

    String getUserId();

    String getAppId();

    int getTransmitPower();
}
