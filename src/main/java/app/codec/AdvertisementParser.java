package app.codec;

import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdvertisementParser {
    private static final byte FILTER_BYTE_A = -65;
    private static final byte FILTER_BYTE_B = -50;
    private static final byte FILTER_BYTE_C = -40;
    public static final byte FILTER_BYTE_D = -75;
    public static final CommunicationProfile DEFAULT_RECORD = new CommunicationProfile((byte) -1, FILTER_BYTE_C, FILTER_BYTE_A, FILTER_BYTE_B, FILTER_BYTE_D, false, false, false, new byte[0], null, Collections.emptySet());
    public static final UUID EMPTY_UUID = UUID.fromString(sussuu.b0410041004100410А0410А("", '\u00fb', '\u0004'));
    private static final byte FULL_NAME_TYPE = 9;
    private static final Logger LOG = LoggerFactory.getLogger(AdvertisementParser.class);
    private static final byte MANUFACTURER_DATA_TYPE = -1;
    private static final byte SHORT_NAME_TYPE = 8;
    private static final byte TX_POWER_LEVEL_TYPE = 10;
    private static final byte UUID128_TYPE = 7;
    public final SparseArray<CommunicationProfile> records = new SparseArray<>();

    public static String toText(byte[] value) {
        return new String(value);
    }

    public AdvertisementParser(SparseArray<byte[]> recordsData) {
        this.records.append(CommunicationProfile.PROFILE_ID, DEFAULT_RECORD);
        for (int i = 0; i < recordsData.size(); i++) {
            int profileId = recordsData.keyAt(i);
            ByteBuffer buffer = ByteBuffer.wrap(recordsData.valueAt(i));
            this.records.append(profileId, CommunicationProfile.parseCommunicationProfile(buffer, Short.reverseBytes(buffer.getShort()), DEFAULT_RECORD));
        }
    }

    private static UUID readUuid(byte[] data) {
        ByteBuffer reader = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // little-endian layout: the least significant half comes first
        long leastSignificant = reader.getLong();
        long mostSignificant = reader.getLong();
        return new UUID(mostSignificant, leastSignificant);
    }

    public static UUID parseUuid(byte[] data) {
        UUID result = EMPTY_UUID;
        try {
            AdRecordReader reader = new AdRecordReader(data);
            while (true) {
                AdRecord record = reader.readObject();
                if (record == null) {
                    return result;
                }
                if (record.getType() == UUID128_TYPE && record.getData().length == 16) {
                    result = readUuid(record.getData());
                }
            }
        } catch (Exception e) {
            return result;
        }
    }

    public CommunicationProfile parseRecord(byte[] data) {
        try {
            ByteBuffer reader = ByteBuffer.wrap(data);
            Short id = Short.reverseBytes(reader.getShort());
            return CommunicationProfile.parseCommunicationProfile(reader, id, this.records.get(id.shortValue(), DEFAULT_RECORD));
        } catch (RuntimeException e) {
            return DEFAULT_RECORD;
        }
    }

    public Advertisement parseAdvertisement(byte[] data) {
        UUID uuid = EMPTY_UUID;
        CommunicationProfile defaultRecord = DEFAULT_RECORD;
        String name = "";
        Integer txPowerLevel = null;
        try {
            AdRecordReader reader = new AdRecordReader(data);
            while (true) {
                AdRecord record = reader.readObject();
                if (record == null) {
                    break;
                }
                byte type = record.getType();
                if (type != MANUFACTURER_DATA_TYPE) {
                    switch (type) {
                        case UUID128_TYPE:
                            if (record.getData().length == 16) {
                                uuid = readUuid(record.getData());
                                break;
                            } else {
                                break;
                            }
                        case SHORT_NAME_TYPE:
                        case FULL_NAME_TYPE:
                            name = toText(record.getData());
                            break;
                        case TX_POWER_LEVEL_TYPE:
                            txPowerLevel = Integer.valueOf(record.getData()[0]);
                            break;
                    }
                } else {
                    defaultRecord = parseRecord(record.getData());
                }
            }
        } catch (Exception e) {
        }
        return new Advertisement(uuid, defaultRecord, name, txPowerLevel);
    }
}
