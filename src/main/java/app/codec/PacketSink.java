/*
 * Outbound channel for frames, raw data, responses, EOT data and status codes.
 */
package app.codec;

public interface PacketSink {
    void sendFrame(DeviceEvent deviceEvent, long time);

    void writeData(byte[] data);

    void flush();

    void sendResponse(byte[] data);

    void sendEot(byte[] data);

    void sendStatus(int status);
}
