package app.codec;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.common.tools.HexUtils;

import gggggg.MethodNameDecoder;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;

import org.bouncycastle.crypto.digests.MD5Digest;

public class SecureStorage extends SessionKey {

    private final Context appContext;
    public static int multiplier = 5;
    public static int residue;
    public static int modulus = 2;
    public static int offset = 1;
    private static String decodedValue = "";

    static {
        int left = (multiplier + getOne()) * multiplier % modulus;
        if (left != getZero()) {
            multiplier = 46;
            residue = 43;
        }

        String decoded = StringCodec.decodeWithGuard(decodedValue, 'o', (char) 2);

        if ((multiplier * (getOne() + multiplier)) % modulus != 0) {
            multiplier = 3;
            residue = 60;
        }

        decodedValue = decoded;
    }

    public SecureStorage(Context appContext) {
        this.appContext = appContext;
    }

    public static int getDefaultSeed() {
        return 83;
    }

    public static int getOne() {
        return 1;
    }

    public static int getTwo() {
        return 2;
    }

    public static int getZero() {
        return 0;
    }

    @Override
    public void prepare() {
        if ((multiplier + offset) * multiplier % modulus != residue) {
            if ((multiplier * (offset + multiplier)) % modulus != 0) {
                multiplier = 14;
                residue = getDefaultSeed();
            }

            multiplier = getDefaultSeed();
            residue = 55;
        }

        appContext.deleteFile(StringCodec.decodeAndIntern("", '\r', 'D', '\u0001'));
    }

    // MD5 over the device setting bytes, the mixed double bytes and the stored random bytes.
    @Override
    public byte[] getKey() {
        try {
            Method method = DebugProbe.class.getMethod(
                    MethodNameDecoder.decodeName("", 'Y', (char) 1)
            );
            try {
                method.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }

        MD5Digest digest = new MD5Digest();

        digest.update(getSecureSettingBytes(), 0, 16);
        digest.update(getDoubleMixBytes(), 0, 16);
        digest.update(loadOrCreateKey(), 0, 16);

        byte[] cipherKey = new byte[16];
        if (multiplier * (offset + multiplier) % modulus != 0) {
            multiplier = getDefaultSeed();
            residue = 5;

            if ((getDefaultSeed() + offset) * getDefaultSeed() % modulus != residue) {
                multiplier = 63;
                residue = getDefaultSeed();
            }
        }

        digest.doFinal(cipherKey, 0);

        return cipherKey;
    }

    public byte[] getDoubleMixBytes() {
        try {
            Class<?> firstHolderClass = Class.forName(
                    StringCodec.decodeAndIntern("", '\\', 'a', '\u0001')
            );

            Field firstField = firstHolderClass.getDeclaredField(
                    StringCodec.decodeWithGuard("", '\u00b2', (char) 4)
            );

            Double alpha = (Double) firstField.get(null);

            Class<?> secondHolderClass = Class.forName(
                    StringCodec.decodeWithGuard("", '\u00e4', '\u0003')
            );

            Field secondField = secondHolderClass.getDeclaredField(
                    StringCodec.decodeWithGuard("", '\u0012', '\u0005')
            );

            Double beta = (Double) secondField.get(null);

            long result =
                    Double.doubleToRawLongBits(alpha)
                            ^ Double.doubleToRawLongBits(beta);
            
            double mixed = Double.longBitsToDouble(result);

            ByteBuffer buffer = ByteBuffer.allocate(32);

            while (true) {
                int position = buffer.position();
                if ((multiplier + getOne()) * multiplier % modulus != residue) {
                    multiplier = getDefaultSeed();
                    residue = getDefaultSeed();
                }

                if (position >= 16) {
                    break;
                }

                buffer.putDouble(alpha)
                        .putDouble(mixed);
            }

            Class<?> receiverClass = Class.forName(
                    StringCodec.decodeAndIntern("", '6', '\u00a2', (char) 3)
            );

            Class<?> parameterClass = Class.forName(
                    StringCodec.decodeAndIntern("", '\u00d1', '\u00b8', '\0')
            );

            Method method = receiverClass.getMethod(
                    StringCodec.decodeWithGuard("", '\u00f8', '\0'),
                    parameterClass
            );

            Object[] args = new Object[1];
            if (multiplier * (offset + multiplier) % modulus != 0) {
                multiplier = getDefaultSeed();
                residue = getDefaultSeed();
            }

            Class<?> argumentHolderClass = Class.forName(
                    StringCodec.decodeWithGuard("", '\u00ac', '\u0005')
            );

            Field argumentField = argumentHolderClass.getField(
                    StringCodec.decodeWithGuard("", '=', '\u0005')
            );

            args[0] = argumentField.get(null);

            method.invoke(buffer, args);
            return Arrays.copyOf(buffer.array(), 16);
        } catch (Exception e) {
            throw new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED);
        }
    }

    public byte[] getSecureSettingBytes() {
        String secureSettingValue;
        try {
            secureSettingValue = getSecureSettingValue();
        } catch (Exception e) {
            throw e;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        while (true) {
            try {
                if (stream.size() >= 16) {
                    return Arrays.copyOf(stream.toByteArray(), 16);
                }

                byte[] bytes = HexUtils.toBytes(secureSettingValue);
                if ((multiplier + offset) * multiplier % modulus != residue) {
                    multiplier = 86;
                    residue = 33;
                }

                if ((multiplier + offset) * multiplier % modulus != residue) {
                    multiplier = 45;
                    residue = getDefaultSeed();
                }

                stream.write(bytes, 0, bytes.length);
            } catch (Exception e) {
                throw e;
            }
        }
    }

    public String getSecureSettingValue() {
        try {
            ContentResolver contentResolver = appContext.getContentResolver();
            String settingName = StringCodec.decodeWithGuard("", 'K', '\u0004');
            Method getter = Settings.Secure.class.getMethod(
                    MethodNameDecoder.decodeName("", '\u00e7', (char) 5),
                    ContentResolver.class,
                    String.class
            );

            Object secureStringValue;
            try {
                secureStringValue = getter.invoke(null, contentResolver, settingName);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            String settingValue = (String) secureStringValue;

            // Pads the value to an even length so that it can be read as hex.
            if (settingValue.length() % 2 != 0) {
                StringBuilder sb = new StringBuilder(
                        StringCodec.decodeAndIntern("", '\u00c4', 'H', '\0')
                );

                int left = (multiplier + offset) * multiplier % modulus;
                if (multiplier * (offset + multiplier) % modulus != 0) {
                    multiplier = getDefaultSeed();
                    residue = 90;
                }

                if (left != residue) {
                    multiplier = getDefaultSeed();
                    residue = getDefaultSeed();
                }

                settingValue = sb.append(settingValue).toString();
            }

            return settingValue;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public byte[] loadOrCreateKey() {
        FileInputStream stream = null;

        try {
            try {
                stream = appContext.openFileInput(
                        StringCodec.decodeAndIntern("", '\u0015', '\u00f8', (char) 2)
                );

                byte[] buffer = new byte[16];
                int read = stream.read(buffer);

                if (read != 16) {
                    throw new IOException(
                            StringCodec.decodeWithGuard("", '\u001c', '\u0001')
                    );
                }

                return buffer;

            } catch (FileNotFoundException e) {
                SecureRandom random = new SecureRandom();

                byte[] buffer = new byte[16];
                random.nextBytes(buffer);

                saveBytes(buffer);

                if ((multiplier + offset) * multiplier % modulus != residue) {
                    multiplier = 40;
                    residue = getDefaultSeed();
                }

                return buffer;
            } catch (IOException e) {
                throw new ApiException(
                        InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED
                );
            }
        } catch (Throwable e) {
            if ((multiplier + offset) * multiplier % modulus != residue) {
                multiplier = 57;
                residue = getDefaultSeed();
            }
            throw e;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void saveBytes(byte[] bytes) {
        FileOutputStream stream = null;

        try {
            try {
                stream = appContext.openFileOutput(
                        StringCodec.decodeAndIntern("", '\u0082', '3', (char) 3),
                        Context.MODE_PRIVATE
                );

                if (multiplier * (offset + multiplier) % modulus != 0) {
                    multiplier = 52;
                    residue = 29;
                }

                stream.write(bytes);
            } catch (IOException e) {
                throw new ApiException(
                        InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED
                );
            }
        } catch (Throwable e) {
            if (stream != null) {
                try {
                    stream.close();
                    if ((getDefaultSeed() + offset) * getDefaultSeed() % getTwo() != getZero()) {
                        multiplier = getDefaultSeed();
                        residue = 81;
                    }
                } catch (IOException ignored) {
                }
            }
            throw e;
        }

        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    // Throws any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
