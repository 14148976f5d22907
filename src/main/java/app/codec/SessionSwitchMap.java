/*
 * Translates SessionState and BleSessionReport.TIMEOUT_TYPE ordinals into small case numbers, so a
 * switch over either enum can branch on an int array lookup. Each array is sized to its enum's
 * value count and filled once in the static initializer. The constants listed get numbers from 1
 * upward in the order shown; every other constant keeps 0.
 */
package app.codec;

import com.assaabloy.mobilekeys.api.ble.BleSessionReport;
import com.assaabloy.mobilekeys.api.ble.SessionState;

public final class SessionSwitchMap {
    /**
     * Indexed by SessionState.ordinal(); for example CONNECTED gives 2 and TIMEOUT gives 8. The
     * array is public and mutable, so a write here changes the lookup for every reader.
     */
    public static final int[] $SwitchMap$com$assaabloy$mobilekeys$api$ble$SessionState = new int[SessionState.values().length];
    /**
     * A final field assigned exactly once, inside the static block, with its size taken from
     * TIMEOUT_TYPE.values(); READER_APDU gives 1, READER_FRAGMENT 2 and READER_BLE 3.
     */
    public static final int[] $SwitchMap$com$assaabloy$mobilekeys$api$ble$BleSessionReport$TIMEOUT_TYPE;

    static {
        $SwitchMap$com$assaabloy$mobilekeys$api$ble$SessionState[SessionState.CONNECTING.ordinal()] = 1;
        $SwitchMap$com$assaabloy$mobilekeys$api$ble$SessionState[SessionState.CONNECTED.ordinal()] = 2;
        $SwitchMap$com$assaabloy$mobilekeys$api$ble$SessionState[SessionState.DISCOVERED.ordinal()] = 3;
        $SwitchMap$com$assaabloy$mobilekeys$api$ble$SessionState[SessionState.SUBSCRIBING.ordinal()] = 4;
        $SwitchMap$com$assaabloy$mobilekeys$api$ble$SessionState[SessionState.RECEIVE.ordinal()] = 5;
        $SwitchMap$com$assaabloy$mobilekeys$api$ble$SessionState[SessionState.TRANSMIT.ordinal()] = 6;
        $SwitchMap$com$assaabloy$mobilekeys$api$ble$SessionState[SessionState.DISCONNECTED.ordinal()] = 7;
        $SwitchMap$com$assaabloy$mobilekeys$api$ble$SessionState[SessionState.TIMEOUT.ordinal()] = 8;
        $SwitchMap$com$assaabloy$mobilekeys$api$ble$BleSessionReport$TIMEOUT_TYPE = new int[BleSessionReport.TIMEOUT_TYPE.values().length];
        $SwitchMap$com$assaabloy$mobilekeys$api$ble$BleSessionReport$TIMEOUT_TYPE[BleSessionReport.TIMEOUT_TYPE.READER_APDU.ordinal()] = 1;
        $SwitchMap$com$assaabloy$mobilekeys$api$ble$BleSessionReport$TIMEOUT_TYPE[BleSessionReport.TIMEOUT_TYPE.READER_FRAGMENT.ordinal()] = 2;
        $SwitchMap$com$assaabloy$mobilekeys$api$ble$BleSessionReport$TIMEOUT_TYPE[BleSessionReport.TIMEOUT_TYPE.READER_BLE.ordinal()] = 3;
    }
}
