/*
 * Runs the phone side of a Bluetooth LE link as a GATT server that serves one client device at a
 * time. openServer registers one primary service per configured code, waiting for each
 * registration before adding the next, and closeServer tears the server down and clears the stored
 * UUIDs. A client then moves through connect, subscribe, data writes and disconnect. Each of these
 * handlers checks the device address against the single stored Connection and otherwise only logs.
 * States go through setSessionState so the field and sessionCallback agree, and replies leave as
 * notifications on the characteristic the client subscribed to.
 */
package app.codec

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattService
import android.content.Context
import com.assaabloy.mobilekeys.api.ble.SessionState
import com.assaabloy.mobilekeys.common.tools.HexUtils
import java.util.UUID
import java.util.concurrent.Semaphore
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class BleGattServer(
    handler: Scheduler,
    context: Context,
    sessionCallback: SessionCallback,
    readerConfig: ReaderConfig
) : AbstractBleConnector(handler, context, sessionCallback, readerConfig) {

    private val logger: Logger = LoggerFactory.getLogger(BleGattServer::class.java)

    /**
     * Non-null only between a successful openServer and closeServer; connect, writeData and
     * dropConnection do nothing while it is null.
     */
    private var gattServer: BluetoothGattServer? = null
    private var gattCallback: GattServerCallback? = null
    /**
     * The one client being served; connect refuses a second device while this is set, and
     * onDeviceDisconnected or dropConnection clear it.
     */
    private var connection: Connection? = null
    /**
     * Last state passed to setSessionState; onDeviceDisconnected reports this value to
     * sessionCallback before moving to DISCONNECTED.
     */
    private var sessionState: SessionState = SessionState.CLOSED
    /**
     * Set by subscribe from the descriptor the client wrote, so writeData notifies on the service
     * and characteristic the client actually subscribed to; null until then and again after
     * closeServer.
     */
    private var serviceUuid: UUID? = null
    private var characteristicUuid: UUID? = null

    private fun updateConnection(existing: Connection, device: BluetoothDevice) {
        // Connection is a data class, so copy keeps deviceInfo and session and only swaps in the
        // newest BluetoothDevice object for the same address.
        connection = existing.copy(device = device)
    }

    /**
     * Returns true whether or not a server was open, so a second call only returns true; after a
     * reopen, subscribe must set the UUIDs again before writeData can find its characteristic.
     */
    override fun closeServer(): Boolean = gattServer?.let { server ->
        logger.debug(StringDecoder.decodeExtended("", '\u000f', '\u00d6', '\u0000') + LogFormat.formatHash(server.hashCode()))
        server.close()
        gattServer = null
        gattCallback = null
        serviceUuid = null
        characteristicUuid = null
        sessionCallback.onReceiveCompleted()
        true
    } ?: true

    override fun openServer(): Boolean {
        val config = readerConfig
        // Starts with zero permits, so each acquire in the loop blocks the calling thread until a
        // permit is released through the latch handed to the callback.
        val addSignal = Semaphore(0)
        val callback = GattServerCallback(handler, this, ServiceAddedLatch(addSignal))
        gattCallback = callback
        var ret = false
        // If the platform returns no server, nothing is registered, gattServer stays null and
        // openServer returns false.
        bluetoothManager.openGattServer(context, callback)?.let {
            gattServer = it
            logger.debug(StringDecoder.decodeExtended("", 'l', '\u00c5', '\u0001') + LogFormat.formatHash(it.hashCode()))
            for (layer in config.lockServiceCodes) {
                // The same number feeds both UUID builders, so each service is paired with the
                // characteristic built from its code; code 3 gives a service and a characteristic
                // both derived from 3.
                val length = layer.toInt()
                val service = CommunicationProfile.createUuidFromNumber(config.serviceUuidPrefix, length)
                val characteristic = CommunicationProfile.createUuidWithSuffix(config.characteristicUuidPrefix, length)
                val descriptor = UUID.fromString(config.descriptorUuid)
                logger.debug(StringDecoder.decode("", '\u00a5', '\u0002') + service + StringDecoder.decodeExtended("", '\u0018', '\u00a7', '\u0003') + characteristic + StringDecoder.decode("", '\u00fd', '\u0004') + descriptor)
                callback.setServer(it)
                // The descriptor starts with the enable-notification value; subscribe later reads
                // the characteristic and service UUIDs back from the descriptor the client writes.
                val descriptorInstance = BluetoothGattDescriptor(descriptor, BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE)
                descriptorInstance.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                // Write without response plus notify: the client sends data with unacknowledged
                // writes and receives replies as notifications from writeData.
                val characteristicInstance = BluetoothGattCharacteristic(characteristic, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE or BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE)
                characteristicInstance.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                characteristicInstance.addDescriptor(descriptorInstance)
                val serviceInstance = BluetoothGattService(service, BluetoothGattService.SERVICE_TYPE_PRIMARY)
                serviceInstance.addCharacteristic(characteristicInstance)
                it.addService(serviceInstance)
                // Wait until the service has been added before adding the next one
                addSignal.acquire()
            }
            // Reached only after every configured service has been added, since each loop pass
            // waits on addSignal.
            sessionCallback.onTimeout()
            ret = true
        }
        return ret
    }

    override fun dropConnection(restart: Boolean) {
        gattServer?.let { server ->
            connection?.let {
                logger.debug(StringDecoder.decodeExtended("", '\u00d3', '\u00b9', '\u0001') + it.device.address)
                server.cancelConnection(it.device)
                // Order matters: the state becomes TIMEOUT before onDeviceDisconnected runs, so
                // the session update that method sends reports TIMEOUT, after which it sets
                // DISCONNECTED. With restart true, restart runs even when no server or connection
                // existed.
                setSessionState(SessionState.TIMEOUT)
                onDeviceDisconnected(it.device)
                connection = null
            }
        }
        if (restart) {
            restart()
        }
    }

    fun connect(device: BluetoothDevice) {
        gattServer?.let {
            it.connect(device, false)
            val addressInfo = ServerDisconnectAction(this, it, device)
            // Only one client at a time: while one is active, a second device is handed to
            // ServerDisconnectAction with both addresses and the current connection is kept.
            connection?.let { active ->
                addressInfo.invoke(StringDecoder.decodeExtended("", '\u00d2', '\u008f', '\u0002') + active.device.address + StringDecoder.decode("", 'I', '\u0004') + device.address)
            } ?: run {
                logger.debug(StringDecoder.decode("", '\u00dd', '\u0001') + device.address)
                val deviceInfo = DeviceInfo(device.address, device.name)
                val openSession = sessionCallback.openSession(deviceInfo)
                // A session is accepted only if sessionCallback returns one and it matches this
                // device's info; otherwise the device goes to ServerDisconnectAction like a
                // rejected second client.
                if (openSession != null && openSession.matchesDevice(deviceInfo)) {
                    connection = Connection(deviceInfo, device, openSession)
                    setSessionState(SessionState.CONNECTED)
                } else {
                    addressInfo.invoke(StringDecoder.decode("", 'n', '\u0003') + deviceInfo.address())
                }
            }
        }
    }

    /**
     * Returns false unless a server is open, the address is the connected client's and that client
     * has subscribed; the target characteristic comes from the UUIDs stored by subscribe.
     */
    override fun writeData(address: String, data: ByteArray): Boolean {
        var answer = false
        gattServer?.let { server ->
            connection?.let { active ->
                if (active.deviceInfo.address() == address && active.deviceInfo.isSubscribed()) {
                    val characteristic = server.getService(serviceUuid).getCharacteristic(characteristicUuid)
                    characteristic.setValue(data)
                    // Passing false sends a notification rather than an indication, and the
                    // platform's success flag becomes the return value.
                    answer = server.notifyCharacteristicChanged(active.device, characteristic, false)
                }
            }
        }
        return answer
    }

    /**
     * Data from the connected device goes to its session, then processSession decides from the
     * session whether to reply at once or keep receiving; writes from any other address, or with
     * no connection, are only logged.
     */
    fun onDataWritten(device: BluetoothDevice, data: ByteArray) {
        val tag = StringDecoder.decode("", '\u0017', '\u0001')
        connection?.let { active ->
            if (device.address == active.device.address) {
                active.session.onDisconnected()
                updateConnection(active, device)
                logger.debug(StringDecoder.decodeExtended("", '\u0017', '\u00b4', '\u0003') + HexUtils.toHex(data) + StringDecoder.decode("", '\u008c', '\u0003') + device.address)
                active.session.onDataReceived(data)
                processSession(active.session, device.address)
            } else {
                logger.debug(StringDecoder.decode("", '\u00b2', '\u0001') + device.address + StringDecoder.decodeExtended("", '\u00a1', '\u00c3', '\u0002') + active.device.address)
            }
        } ?: logger.debug(tag + StringDecoder.decode("", '\u00a1', '\u0001'))
    }

    fun onMtuChanged(device: BluetoothDevice, mtu: Int) {
        val tag = StringDecoder.decode("", '\u00ba', '\u0001')
        connection?.let { active ->
            if (device.address == active.device.address) {
                updateConnection(active, device)
                // The new MTU is handed to the session so it can size what it sends; other devices
                // are ignored.
                active.session.onStatusChanged(mtu)
            } else {
                logger.debug(StringDecoder.decode("", '\u00aa', '\u0002') + device.address + StringDecoder.decodeExtended("", '/', '|', '\u0001') + active.device.address)
            }
        } ?: logger.debug(tag + StringDecoder.decodeExtended("", '\u00f5', '\u0003', '\u0003'))
    }

    fun subscribe(device: BluetoothDevice, descriptor: BluetoothGattDescriptor) {
        val tag = StringDecoder.decode("", '*', '\u0004')
        connection?.let { active ->
            if (device.address != active.device.address) {
                logger.debug(StringDecoder.decode("", 'q', '\u0000') + device.address + StringDecoder.decode("", '\u00f3', '\u0002') + active.device.address)
            } else {
                // writeData checks this flag, so no notification is sent before the client has
                // subscribed.
                active.deviceInfo.setSubscribed(true)
                characteristicUuid = descriptor.characteristic.uuid
                serviceUuid = descriptor.characteristic.service.uuid
                setSessionState(SessionState.SUBSCRIBED)
                updateConnection(active, device)
            }
        } ?: logger.debug(tag + StringDecoder.decode("", 'p', '\u0004'))
    }

    fun unsubscribe(device: BluetoothDevice) {
        val tag = StringDecoder.decodeExtended("", '4', '\u0012', '\u0001')
        connection?.let { active ->
            if (device.address != active.device.address) {
                logger.debug(StringDecoder.decode("", 'l', '\u0005') + device.address + StringDecoder.decode("", '\t', '\u0001') + active.device.address)
            } else {
                active.deviceInfo.setSubscribed(false)
                updateConnection(active, device)
                // After this, writeData returns false for the device until it subscribes again.
                setSessionState(SessionState.UNSUBSCRIBED)
            }
        } ?: logger.debug(tag + StringDecoder.decodeExtended("", '\u00b0', '~', '\u0003'))
    }

    /**
     * With isOpenable true the state becomes TRANSMIT and the session's pending data is notified
     * to the address; otherwise the state becomes RECEIVE and nothing is sent.
     */
    private fun processSession(session: DeviceListener, address: String) {
        if (session.isOpenable()) {
            setSessionState(SessionState.TRANSMIT)
            writeData(address, session.getPendingData())
        } else {
            setSessionState(SessionState.RECEIVE)
        }
    }

    fun beginSession(device: BluetoothDevice) {
        val tag = StringDecoder.decode("", '\u0010', '\u0001')
        connection?.let { active ->
            if (device.address != active.device.address) {
                logger.debug(StringDecoder.decodeExtended("", '\'', '\u009f', '\u0001') + device.address + StringDecoder.decode("", '9', '\u0000') + active.device.address)
            } else {
                updateConnection(active, device)
                // Lets the server start the exchange without waiting for a client write, using the
                // same decision as onDataWritten.
                processSession(active.session, device.address)
            }
        } ?: logger.debug(tag + StringDecoder.decode("", '\u00ba', '\u0005'))
    }

    fun onDeviceDisconnected(device: BluetoothDevice) {
        val tag = StringDecoder.decodeExtended("", 'Z', '\u00f9', '\u0002')
        connection?.let { active ->
            if (device.address != active.device.address) {
                logger.debug(StringDecoder.decode("", 'o', '\u0000') + device.address + StringDecoder.decodeExtended("", '\u00df', '\u00ee', '\u0002') + active.device.address)
            } else {
                // The callback gets the state as it stood before disconnect, e.g. SUBSCRIBED or
                // TIMEOUT from dropConnection, before the session is told and the state moves to
                // DISCONNECTED.
                sessionCallback.onSessionUpdate(active.deviceInfo, sessionState)
                active.session.onTimeout()
                setSessionState(SessionState.DISCONNECTED)
                connection = null
            }
        } ?: logger.debug(tag + StringDecoder.decodeExtended("", '\u00cc', '\u0099', '\u0003'))
    }

    /**
     * Every state change goes through here, so sessionState and the callback never disagree.
     */
    private fun setSessionState(state: SessionState) {
        sessionState = state
        sessionCallback.onStateChanged(state)
    }

    // Returns the active connection if it belongs to the given device, otherwise calls ignore
    private inline fun requireConnection(function: String, device: BluetoothDevice, ignore: () -> Nothing): Connection {
        val active = connection ?: run {
            logger.debug(function + StringDecoder.decode("", '?', '\u0004'))
            ignore()
        }
        if (device.address != active.device.address) {
            logger.debug(StringDecoder.decode("", '1', '\u0001') + device.address + StringDecoder.decodeExtended("", 'a', '\u00ec', '\u0000') + active.device.address)
            ignore()
        }
        return active
    }

    /**
     * Ties the accepted session to its device info and platform device; being a data class lets
     * updateConnection replace the device through copy.
     */
    private data class Connection(
        val deviceInfo: DeviceInfo,
        val device: BluetoothDevice,
        val session: DeviceListener)
}
