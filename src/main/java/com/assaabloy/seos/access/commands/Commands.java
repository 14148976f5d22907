package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.domain.Metadata;
import com.assaabloy.seos.access.domain.Oid;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The key applet's administration commands (CLA 0x80). LIST ADF (INS 0x12) answers one record per ADF: OID length,
 * OID, metadata length, metadata. ENABLE/DISABLE ADF (INS 0x14) takes the OID, P1 1 to enable and 0 to disable.
 */
public final class Commands {
    public static final int CLA = 0x80;
    public static final int INS_LIST_ADF = 0x12;
    public static final int INS_ENABLE_DISABLE_ADF = 0x14;

    private Commands() {
    }

    public static Command listAdf(boolean withMetadata, boolean prioritizeSeosAdf) {
        // P1 1 asks for metadata, P2 1 puts the Seos ADF first. With no data the APDU is the 4
        // bytes 80 12 P1 P2.
        return new Command(new ApduCommand(CLA, INS_LIST_ADF, withMetadata ? 1 : 0, prioritizeSeosAdf ? 1 : 0, new byte[0])) {
            @Override
            protected Object parse(byte[] data) {
                // Keeps the order the applet listed the ADFs in. A repeated OID replaces the
                // earlier entry but keeps its place.
                Map<Oid, Metadata> adfs = new LinkedHashMap<>();
                int at = 0;
                // Example: 02 0A 0B 03 01 00 00 is OID 0A 0B followed by three metadata bytes 01
                // 00 00.
                while (at < data.length) {
                    int oidLength = data[at] & 0xFF;
                    Oid oid = new Oid(Arrays.copyOfRange(data, at + 1, at + 1 + oidLength));
                    at += 1 + oidLength;
                    int metaLength = data[at] & 0xFF;
                    adfs.put(oid, Metadata.parse(Arrays.copyOfRange(data, at + 1, at + 1 + metaLength)));
                    at += 1 + metaLength;
                }
                return adfs;
            }
        };
    }

    public static Command enableDisableAdf(Oid oid, boolean enable) {
        // P2 is always 0. The OID bytes are the data, so the OID is limited to 255 bytes.
        return new Command(new ApduCommand(CLA, INS_ENABLE_DISABLE_ADF, enable ? 1 : 0, 0, oid.toBytes()));
    }
}
