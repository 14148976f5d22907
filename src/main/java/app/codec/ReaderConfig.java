/*
 * Declares read-only accessors for a reader's settings, from link values such as MTU and transmit
 * power to lock service codes and the opening types; it holds no state and fixes no ranges beyond
 * the Java types.
 */
package app.codec;

import com.assaabloy.mobilekeys.api.ble.OpeningType;

import java.util.List;
import java.util.Set;

public interface ReaderConfig {

    int getRetryCount();

    int getMaxFragmentSize();

    List<Integer> getLockServiceCodes();

    String getReaderName();

    int getSessionTimeout();

    boolean isSecureChannel();

    String getDescriptorUuid();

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

    long getRetryDelayMillis();

    /**
     * A Set, so each opening type appears at most once.
     */
    Set<OpeningType> getOpeningTypes();

    String getCharacteristicUuidPrefix();

    String getServiceUuidPrefix();

    int getTransmitPower();
}
