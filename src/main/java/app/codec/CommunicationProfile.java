package app.codec;

import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.RssiConfiguration;
import com.assaabloy.mobilekeys.api.ble.profile.CommunicationProfileVersion;
import com.assaabloy.mobilekeys.common.tools.HexUtils;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;
import java.util.UUID;

/**
 * Defines reporting parameters of the key e.g. supported
 * {@link OpeningType}s, confirmation reporting and the version of the
 * communication protocol.
 */
public class CommunicationProfile {
    private static final int HEADER_LENGTH = 4;
    private static final int VERSION_ONE = 1;
    private static final byte FLAG_ADVERTISING = (byte) (1 << 6);
    private static final byte FLAG_MASK = (byte) 0xf0;
    private static final byte FLAG_SIGNED = (byte) (1 << 7);
    public static final short PROFILE_ID = 302;
    private static final byte FLAG_LENGTH_MASK = 0x0f;
    private static final byte FLAG_SHIFT_VALUE = (byte) (1 << 4);
    public static final byte VERSION_ZERO = 0;
    private static final byte FLAG_SECURE = (byte) (1 << 6);
    private static final byte[] PADDING = new byte[]{0, 0, 0};

    private final byte versionCode;
    private final boolean confirmed;
    private final boolean extended;
    private final boolean secure;
    private final byte[] payload;
    private final String description;
    private Set<OpeningType> openingTypes;
    private RssiConfiguration rssiConfiguration;

    public CommunicationProfile(byte versionCode, int rssi, int unused, int alternate,
                                int readerRssi, boolean confirmed, boolean extended, boolean secure,
                                byte[] payload, String description, Set<OpeningType> openingTypes) {
        this.versionCode = versionCode;
        this.confirmed = confirmed;
        this.extended = extended;
        this.secure = secure;
        this.payload = payload;
        this.description = description;
        this.openingTypes = openingTypes;
        rssiConfiguration = new RssiConfiguration(rssi, unused, alternate, readerRssi);
    }

    private static UUID buildUuid(String base, Integer suffix) {
        String paddingHex = HexUtils.toHex(PADDING);
        UUID baseUuid = UUID.fromString(base + paddingHex);
        long lsb = baseUuid.getLeastSignificantBits() | suffix;
        return new UUID(baseUuid.getMostSignificantBits(), lsb);
    }

    public static byte[] encodeAdvertisement(Set<OpeningType> openingTypes, int txAdv, int txRead,
                                             int txWrite, int rssi, boolean extended, boolean confirmed, boolean hasKeyStatus, boolean secure,
                                             int keyStatusDays, int caSensitivity) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();


        int length = (extended ? 21 : 20);

        byte profileFlags = 0;
        if (!confirmed) profileFlags |= FLAG_SIGNED;
        if (hasKeyStatus) profileFlags |= FLAG_ADVERTISING;
        if (secure) {
            profileFlags |= FLAG_SHIFT_VALUE;
            length += 6;
        }
        for(OpeningType anOpeningType : openingTypes) {
            profileFlags |= anOpeningType.supportedBitMask();
        }

        stream.write(length);
        stream.write(profileFlags);

        stream.write(txAdv);
        stream.write(txRead);
        stream.write(txWrite);

        if (extended) {
            stream.write(rssi);
        }
        if (secure) {
            byte[] msg = emptyBytes(keyStatusDays);
            for (byte b : msg) {
                stream.write(b);
            }
            stream.write((caSensitivity >> 8) & 0xff);
            stream.write(caSensitivity & 0xff);
        }

        return stream.toByteArray();
    }

    public static UUID createUuidWithPrefix(String base, int suffix) {
        return buildUuid(base, suffix);
    }

    public static UUID createUuidWithSuffix(String prefix, int suffix) {
        return buildUuid(prefix, suffix);
    }

    public static UUID createUuidFromNumber(String base, int suffix) {
        return buildUuid(base, suffix);
    }

    private static CommunicationProfile parseProfile(ByteBuffer profileLengthByte, byte headerFlags, byte[] payload) {

        Set<OpeningType> openingTypesTemp = EnumSet.noneOf(OpeningType.class);


        int flags = profileLengthByte.get();

        boolean hasKeyStatus = (flags & FLAG_ADVERTISING) != 0;
        boolean confirmed = (flags & FLAG_SIGNED) == 0;
        byte txAdv = 0;
        byte txRead = 0;
        byte txWrite = 0;
        byte rssi = 0;

        for(OpeningType anOpeningType : OpeningType.values()) {
            if ((anOpeningType.supportedBitMask() & flags) != 0) {
                openingTypesTemp.add(anOpeningType);
            }
        }

        txAdv = profileLengthByte.get();

        if (profileLengthByte.hasRemaining()) {
            txRead = profileLengthByte.get();
        }
        if (profileLengthByte.hasRemaining()) {
            txWrite = profileLengthByte.get();
        } else {
            txWrite = (byte) 0;
        }
        if (profileLengthByte.hasRemaining()) {
            rssi = profileLengthByte.get();
        } else {
            rssi = (byte) -75;
        }

        profileLengthByte.hasRemaining();


        boolean secure = (flags & FLAG_SHIFT_VALUE) != 0;

        return new CommunicationProfile(headerFlags, txAdv, txRead,
                txWrite, rssi, confirmed, hasKeyStatus, secure, payload, null /*description*/, openingTypesTemp);
    }

    public static CommunicationProfile parseCommunicationProfile(ByteBuffer scanRecord, Short type, CommunicationProfile defaultProfile) {
        try {
            if (type == PROFILE_ID) {

                int headerByte = scanRecord.get();

                byte headerFlags = (byte) ((headerByte & FLAG_MASK) >>> 4);
                byte profileLength = (byte) (headerByte & FLAG_LENGTH_MASK);

                if (headerFlags == VERSION_ONE) {

                    ByteBuffer profileLengthByte = scanRecord.slice();

                    int limit = Math.min(profileLengthByte.limit(), profileLength);
                    ((Buffer) profileLengthByte).limit(limit);
                    ((Buffer) scanRecord).position(scanRecord.position() + limit);

                    byte[] payload = new byte[scanRecord.remaining()];
                    scanRecord.get(payload);

                    return parseProfile(profileLengthByte, headerFlags, payload);
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return defaultProfile;
    }

    private static byte[] emptyBytes(int length) {
        return new byte[]{};
    }

    public static byte[] encodeSetup(Set<OpeningType> openingTypes, int txAdv) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();


        byte profileFlags = 0;

        for (OpeningType anOpeningType : openingTypes) {
            profileFlags |= anOpeningType.supportedBitMask();
        }
        int length = 0x12;

        stream.write(length);
        stream.write(profileFlags);

        stream.write(txAdv);

        return stream.toByteArray();
    }

    private static String formatBuffer(ByteBuffer buf) {
        String result = null;
        try {
            byte b1 = buf.get();
            byte b2 = buf.get();
            byte b3 = buf.get();
            byte b4 = buf.get();
            short s = buf.getShort();
            result = String.format(LockConfigurationUtil.decodeWithGuard("", 'Z', '\u0002'), unsignedByteToString(b4), unsignedByteToString(b3), unsignedByteToString(b2), unsignedByteToString(b1), unsignedShortToString(s));
        } catch (Exception e) {
        }
        return result;
    }

    private static String unsignedByteToString(byte b) {
        return String.valueOf(b & 0xFF);
    }

    private static String unsignedShortToString(short s) {
        return String.valueOf(s & 0xFFFF);
    }

    public boolean isExtended() {
        return extended;
    }

    public byte[] getPayload() {
        return payload;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public byte getVersionCode() {
        return versionCode;
    }

    public Set<OpeningType> getOpeningTypes() {
        return Collections.unmodifiableSet(openingTypes);
    }

    public boolean supportsOpeningType(final OpeningType openingType) {
        return openingTypes.contains(openingType);
    }

    public String getDescription() {
        return description;
    }

    public boolean isSecure() {
        return secure;
    }

    public CommunicationProfileVersion getCommunicationVersion() {
        if (versionCode == VERSION_ONE) {
            return CommunicationProfileVersion.V1;
        }
        if (versionCode == VERSION_ZERO) {
            return CommunicationProfileVersion.V0;
        }
        return CommunicationProfileVersion.V1NA;
    }

    public RssiConfiguration getRssiConfiguration() {
        return rssiConfiguration;
    }
}
