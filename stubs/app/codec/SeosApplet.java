package app.codec;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the secure element's key applet, which no served package provides and whose real protocol (secure
 * messaging, key diversification, ADF file system) would outgrow all its callers. It runs on the software card and
 * keeps, in memory, the ADFs (keys) with their metadata, secret and OTP counter, and the endpoint record. It answers
 * plain, unsecured commands (CLA 0x80):
 * <ul>
 * <li>0x10 PUT ADF: OID length, OID, secret length, secret, metadata (what the server's commands would install)</li>
 * <li>0x12 LIST ADF: one record per ADF, OID length, OID, metadata length, metadata</li>
 * <li>0x14 ENABLE/DISABLE ADF: the OID; P1 1 enables, 0 disables (the metadata's first byte)</li>
 * <li>0x16 OTP: the OID; P1 1 counts up and answers the counter (8 bytes) and a 6-digit HOTP of the secret,
 * P1 0 answers the counter</li>
 * <li>0x18 GET ENDPOINT, 0x1A PUT ENDPOINT: the endpoint record as stored</li>
 * <li>0x1C CLEAR: removes every ADF and the endpoint record</li>
 * </ul>
 * An unknown OID answers 6A82, an unknown instruction 6D00.
 */
public class SeosApplet extends AbstractApplet {
    private static final short SW_NOT_FOUND = 0x6A82;
    private static final short SW_INS_NOT_SUPPORTED = 0x6D00;

    private final Map<String, byte[][]> adfs = new LinkedHashMap<>();
    private final Map<String, Long> counters = new LinkedHashMap<>();
    private byte[] endpoint = new byte[0];

    /** Installs the applet under the AID given in the parameters (length byte, then the AID). */
    public static void install(byte[] params, short offset, byte length) {
        new SeosApplet().receive(params, (short) (offset + 1), params[offset]);
    }

    @Override
    public void dispatch(APDU apdu) throws ReasonException {
        byte[] buffer = apdu.getBuffer();
        if (isSelected()) {
            return;
        }
        byte[] data = Arrays.copyOfRange(buffer, 5, 5 + (buffer[4] & 0xFF));
        byte[] response;
        switch (buffer[1]) {
            case 0x10:
                byte[] oid = Arrays.copyOfRange(data, 1, 1 + data[0]);
                int secretAt = 1 + oid.length;
                byte[] secret = Arrays.copyOfRange(data, secretAt + 1, secretAt + 1 + data[secretAt]);
                byte[] metadata = Arrays.copyOfRange(data, secretAt + 1 + secret.length, data.length);
                adfs.put(key(oid), new byte[][]{oid, secret, metadata});
                counters.put(key(oid), 0L);
                response = new byte[0];
                break;
            case 0x12:
                ByteBuffer list = ByteBuffer.allocate(256);
                for (byte[][] adf : adfs.values()) {
                    list.put((byte) adf[0].length).put(adf[0]).put((byte) adf[2].length).put(adf[2]);
                }
                response = Arrays.copyOf(list.array(), list.position());
                break;
            case 0x14:
                find(data)[2][0] = buffer[2];
                response = new byte[0];
                break;
            case 0x16:
                byte[][] adf = find(data);
                long counter = counters.get(key(data));
                if (buffer[2] == 1) {
                    counters.put(key(data), ++counter);
                    response = ByteBuffer.allocate(14).putLong(counter).put(hotp(adf[1], counter)).array();
                } else {
                    response = ByteBuffer.allocate(8).putLong(counter).array();
                }
                break;
            case 0x18:
                response = endpoint;
                break;
            case 0x1A:
                endpoint = data;
                response = new byte[0];
                break;
            case 0x1C:
                adfs.clear();
                counters.clear();
                endpoint = new byte[0];
                response = new byte[0];
                break;
            default:
                ReasonException.throwReason(SW_INS_NOT_SUPPORTED);
                return;
        }
        System.arraycopy(response, 0, buffer, 0, response.length);
        apdu.sendResponse((short) 0, (short) response.length);
    }

    private byte[][] find(byte[] oid) throws ReasonException {
        byte[][] adf = adfs.get(key(oid));
        if (adf == null) {
            ReasonException.throwReason(SW_NOT_FOUND);
        }
        return adf;
    }

    private static String key(byte[] oid) {
        return Arrays.toString(oid);
    }

    /** RFC 4226 HOTP, 6 digits, as ASCII. */
    private static byte[] hotp(byte[] secret, long counter) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(counter).array());
            int offset = hash[hash.length - 1] & 0xF;
            int binary = (hash[offset] & 0x7F) << 24 | (hash[offset + 1] & 0xFF) << 16
                    | (hash[offset + 2] & 0xFF) << 8 | hash[offset + 3] & 0xFF;
            return String.format("%06d", binary % 1000000).getBytes();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
