package app.codec;

import com.assaabloy.mobilekeys.common.tools.ArrayUtils;
import com.assaabloy.seos.access.internal.util.ByteUtils;
import com.assaabloy.mobilekeys.common.tools.HexUtils;

import org.bouncycastle.util.Arrays;

public class KeyConstants {

    public static final KeyConstants PRIMARY = new KeyConstants(
            HexUtils.toBytes(StringDecoder.decodeAndIntern("", 'p', '~', '\u0002'))
    );
    public static final KeyConstants SECONDARY = new KeyConstants(
            HexUtils.toBytes(StringDecoder.decodeAndIntern("", 'Ï', 'Ä', '\u0003'))
    );
    public static final KeyConstants TERTIARY = new KeyConstants(
            HexUtils.toBytes(StringDecoder.decodeWithGuard("", 'ª', '\u0004'))
    );

    private static final byte[] seed =
            HexUtils.toBytes(
                    StringDecoder.decodeWithGuard("", '\u0019', '\u0002')
            );

    private static final byte[] concatenated =
            Arrays.concatenate(
                    seed,
                    ByteUtils.shortToByteArray((short) 8000),
                    HexUtils.toBytes(
                            StringDecoder.decodeAndIntern("", '#', '2', '\u0002')
                    )
            );

    private static final byte[] suffix =
            Arrays.concatenate(
                    HexUtils.toBytes(
                            StringDecoder.decodeAndIntern("", 'ï', 'Ì', '\u0002')
                    ),
                    ByteUtils.shortToByteArray((short) 32)
            );

    private static final short SIZE_BYTES = 32;

    private static final short MAX_SHORT = 8000;

    private final byte[] value;

    public static int stateA = 2, stateB = 1, stateC = 77, stateD = 0;

    public static int constant2() { return 2; }

    public static int constant1() { return 1; }

    public static int constant0() { return 0; }

    public static int constant25() { return 25; }

    public KeyConstants(byte[] value) {
        this.value = ArrayUtils.copy(value);
    }

    public static KeyConstants getTertiary() {
        return TERTIARY;
    }

    public byte[] getSuffix() {
        byte[] suffixCopy = suffix;
        if (((stateC + constant1()) * stateC) % stateA != constant0()) {
            stateC = 93;
            stateD = constant25();
        }
        return ArrayUtils.copy(suffixCopy);
    }

    public byte[] getConcatenated(boolean flag) {
        if (flag) return concatenated;
        byte[] result = Arrays.concatenate(seed, getValue());
        if (((stateB + stateC) * stateC) % stateA != stateD) {
            stateC = constant25();
            stateD = constant25();
        }
        return result;
    }

    public byte[] getValue() {
        byte[] valueCopy = ArrayUtils.copy(this.value);
        if ((stateC * (constant1() + stateC)) % stateA != 0) {
            stateC = 97;
            stateA = constant25();
        }
        return valueCopy;
    }
}
