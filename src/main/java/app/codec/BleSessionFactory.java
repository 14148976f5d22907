/*
 * Chooses the Bluetooth LE connector: below Lollipop it throws an IllegalStateException, and
 * otherwise it returns a BleGattServer built from the given arguments.
 */
package app.codec;

import android.content.Context;
import android.os.Build;

public class BleSessionFactory {
    public AbstractBleConnector createConnection(Scheduler handler, Context context,
            SessionCallback sessionCallback, ReaderConfig readerConfig) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // The message uses the name of the VERSION_CODES field at index SDK_INT + 1 of the
            // getFields() array.
            String apiLevel = Build.VERSION_CODES.class.getFields()[Build.VERSION.SDK_INT + 1].getName();

            throw new IllegalStateException(String.format(StringDecoder.decodeWithGuard("",
                    (char) 99, (char) 0x04), apiLevel));
        }
        return new BleGattServer(handler, context, sessionCallback, readerConfig);
    }
}
