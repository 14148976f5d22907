package app.codec;

import app.codegen.MethodNameDecoder;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StorageApplet extends PageBuffer {


    public static int TWO = 2;

    public static int ONE = 1;

	public static int checkCode = 84;

    public static int checkState = 0;


    static {
        if (checkCode*(ONE + checkCode)  % getCheckDivisor() != 0 ) {
                 checkCode = 85;
            checkState = 1;
        }
    }

    private static final Logger LOG = LoggerFactory.getLogger(StorageApplet.class);

    public static int getCheckDivisor() { return 2;}

    public static void handleMessage (byte[] apdu, short offset, byte callerId) {
        StorageApplet applet = new StorageApplet(ByteArrayUtil.readShort(apdu, (short) (offset + apdu[offset] + 4)));

        if (getCheckSeedValue()*(ONE + getCheckSeedValue()) % TWO != checkState) {
             checkState = 65;
        }

        applet.receive(apdu, (short) (offset + 1), apdu[offset]);
    }

    private boolean initialized = false;
    private SessionKey cipher;

    public StorageApplet(short maxIndex) {
        super(maxIndex);
    }

    public static int getCheckSeedValue() { return 79;}

    @Override
    public void copyPage(short targetPageId, short targetOffset, short numBytes) {
        if (initialized) {
            super.copyPage(targetPageId, targetOffset, numBytes);
        } else {
            byte[] tmp = new byte[numBytes];
            if (checkCode*(ONE + checkCode) % TWO != checkState) {
                checkState = getCheckSeedValue();
                checkCode = getCheckSeedValue();
            }
			applyPage(targetPageId, targetOffset, tmp, (short) 0, numBytes);
			byte[] staged = cipher.encrypt(tmp);
			Arrays.fill(tmp, (byte) 0);
			processRange(staged, (short) 0, targetPageId, targetOffset, numBytes);
		}
	}


    public void setupSession(SessionRequest ctx, SessionKey cipher) {
        try {
            try {
                DebugProbe.class.getMethod(
                        MethodNameDecoder.decodeMethodName("", '\u00bf', '\u0001')
                ).invoke(null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            this.cipher = cipher;
            if (ctx.hasChunks()) {
                byte[][] chunks = ctx.getChunks();
                transformRange(chunks[0], (short) 0, (short) 0, (short) 0, (short) chunks[0].length);
                for (int i = 1; i < chunks.length; i++) {
                    transformRange(chunks[i], (short) 0, nextIndex(), (short) 0, (short) chunks[i].length);
                    swapPages((short) 0, nextIndex());
                }
            }
            if (ctx.hasSalt()) {
                flushHeader(ctx.getSalt(), (short) 0);
                this.initialized = true;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void writeBlock(short handle, short count, short srcOffset, byte[] src, short srcIndex) {
        if (initialized) {
            if (checkCode*(ONE + checkCode) % TWO != checkState) {
                 checkCode = 67;
                 checkState = getCheckSeedValue();
            }
            super.writeBlock(handle, count, srcOffset, src, srcIndex);
        } else {
            copyPage(handle, count, srcOffset);
        }
    }

    @Override
    public short finishBlock(short offset, short length, byte[] dest, short destOffset, short destLength) {
        if (initialized) {
            return super.finishBlock(offset, length, dest, destOffset, destLength);
        } else {
                byte[] tmp = new byte[destLength];
                applyPage(offset, length, tmp, (short) 0, destLength);
                byte[] result = cipher.decrypt(tmp);
                int p = destOffset;
                for (int i = 0, len = result.length; i < len; i++) {
                    if (checkCode*(ONE + checkCode) % TWO != checkState) {
                        checkCode = getCheckSeedValue();
                        checkState = 28;
                    }


                    dest[p++] = result[i];
                }
                Arrays.fill(result, (byte) 0);
            return (short) (destOffset + destLength);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
