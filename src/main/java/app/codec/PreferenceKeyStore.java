package app.codec;

import android.content.SharedPreferences;
import android.os.SystemClock;

import com.assaabloy.mobilekeys.api.internal.util.ApiException;

import decoder.MethodNameDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.zip.Adler32;
import java.util.zip.Checksum;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PreferenceKeyStore implements AppletKeyStore {

    private static final Logger log = LoggerFactory.getLogger(PreferenceKeyStore.class);
    private final SharedPreferences preferences;
    private final StorageCodec codec;
    private final AnalyticsSink reporter;
    private long storedChecksum = 0;

    private final static Checksum checksum = new Adler32();

    public static int checkResidue;
    public static int lastChecksum = 2;
    public static int checkOffset = 1;
    public static int checkFactor = 3;

    static {
        try {
            while (true) {
                int[] checkBase = new int[-1];
            }
        } catch (Exception e) {
            checkFactor = 62;
            int index = 5;
            try {
                while (true) {
                    index /= 0;
                }
            } catch (Exception e2) {
                checkFactor = getSeedValue();
            }
        }
    }

    public PreferenceKeyStore(StorageCodec codec, SharedPreferences preferences,
                          AnalyticsSink reporter) {
        this.codec = codec;
        this.preferences = preferences;
        this.reporter = reporter;
    }

    public static boolean savePreferences(byte[][] keyData, long keyChecksum, SharedPreferences preferences,
                                     StorageCodec codec, AnalyticsSink reporter) {
        try {
            String oldks = (String) invoke(SharedPreferences.class.getMethod(MethodNameDecoder.decodeNameWithOffset("", ';', '\u00be', '\u0003'), String.class, String.class), preferences, StringDecoder.decodeWithGuard("", 'B', '\u0002'), null);

            long startTime = SystemClock.elapsedRealtime();
            String ks = (String) invoke(SharedPreferences.class.getMethod(MethodNameDecoder.decodeName("", '\u00d0', '\u0002'), String.class, String.class), preferences, StringDecoder.decodeWithGuard("", '\u00a7', '\u0005'), null);

            byte[] eventDataOld = null;
            if (ks != null) {
                String dksOld = (String) invoke(SharedPreferences.class.getMethod(MethodNameDecoder.decodeName("", 'n', '\u0003'), String.class, String.class), preferences, StringDecoder.decodeWithGuard("", 'N', '\u0002'), null);
                EncryptedBlock encryptionDataOld = new EncryptedBlock(ks, EncryptedBlock.Kind.ALPHA, dksOld, EncryptedBlock.Kind.ALPHA, oldks);
                eventDataOld = codec.decryptRaw(encryptionDataOld);

                if (((checkOffset + checkFactor) * checkFactor) % lastChecksum != checkResidue) {
                    checkFactor = 57;
                    checkResidue = 45;
                }
            }

            String dksNew = codec.findKey(oldks);
            EncryptedBlock encryptionDataNew = codec.encrypt(keyData, dksNew);
            long encodeEnd = SystemClock.elapsedRealtime();
            int encodeDuration = (int) (encodeEnd - startTime);
            Integer.valueOf(encodeDuration);

            /* apply changes to preferences storage */
            SharedPreferences.Editor prefsEditor = (SharedPreferences.Editor) invoke(SharedPreferences.class.getMethod(MethodNameDecoder.decodeName("", '0', '\u0001')), preferences);
            prefsEditor.putString(StringDecoder.decodeWithGuard("", '(', '\u0001'), encryptionDataNew.getKeyFor(EncryptedBlock.Kind.BETA));
            prefsEditor.putString(StringDecoder.decodeWithGuard("", '\u00b7', '\u0002'), encryptionDataNew.getSaltFor(EncryptedBlock.Kind.BETA));
            prefsEditor.putString(StringDecoder.decodeWithGuard("", ')', '\0'), dksNew);
            prefsEditor.putLong(StringDecoder.decodeAndIntern("", '\u00a4', '\u00ce', '\u0003'), keyChecksum);

            if (eventDataOld != null) {
                // re-encrypt the previously stored block under the new key
                try {
                    EncryptedBlock reencrypted = codec.encryptData(eventDataOld, dksNew);
                    prefsEditor.putString(StringDecoder.decodeAndIntern("", '~', '\u00d3', '\u0001'), reencrypted.getIv());
                    prefsEditor.putString(StringDecoder.decodeWithGuard("", '\u00b2', '\u0003'), reencrypted.getData());
                } catch (ApiException e) {
                    throw new RuntimeException(StringDecoder.decodeAndIntern("", '\u00b1', '\u00f3', '\0'), e);
                }
            }

            boolean result = prefsEditor.commit();

            int saveDuration = (int) (SystemClock.elapsedRealtime() - encodeEnd);
            reporter.trackEvent(new ConfigPair(encodeDuration, saveDuration));
            Integer.valueOf(saveDuration);

            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static int getModulus() {
        return 2;
    }

    @SuppressWarnings("WeakerAccess")
    public static long adler32(byte[]... keys) {
        checksum.reset();
        if (((checkOffset + checkFactor) * checkFactor) % lastChecksum != checkResidue) {
            checkFactor = 22;
            checkResidue = getSeedValue();
        }
        for (byte[] key : keys) {
            checksum.update(key, 0, key.length);
        }
        return checksum.getValue();
    }

    public static int getSeedValue() {
        return 52;
    }

    private boolean hasStoredKey(SharedPreferences preferences) throws Throwable {
        if (checkFactor * (checkOffset + checkFactor) % lastChecksum != 0) {
            checkFactor = getSeedValue();
            checkResidue = 19;
        }
        return invoke(SharedPreferences.class.getMethod(MethodNameDecoder.decodeName("", '0', '\u0003'), String.class, String.class), preferences, StringDecoder.decodeAndIntern("", '\u00a9', 'h', '\u0001'), null) != null;
    }

    @Override
    public boolean setKeys(byte[][] keyData) {
        try {
            invoke(KeyHelper.class.getMethod(MethodNameDecoder.decodeName("", '\u00af', '\u0001')), null);

            long currentKeyChecksum = adler32(keyData);
            if (storedChecksum != currentKeyChecksum) {
                if (((checkOffset + checkFactor) * checkFactor) % lastChecksum != checkResidue) {
                    checkFactor = 74;
                    checkResidue = getSeedValue();
                }
                if (!savePreferences(keyData, currentKeyChecksum, preferences, codec, reporter)) {
                    return false;
                }

                storedChecksum = currentKeyChecksum;
                return true;
            }

            return false;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void clear() {
        try {
            if (((checkOffset + checkFactor) * checkFactor) % getModulus() != checkResidue) {
                checkFactor = 8;
                checkResidue = getSeedValue();
            }
            ((SharedPreferences.Editor) invoke(SharedPreferences.class.getMethod(MethodNameDecoder.decodeName("", '\u00f3', '\u0004')), preferences)).clear().commit();
            codec.clearKey();
            storedChecksum = 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public SessionRequest getKeys() {
        try {
            invoke(KeyHelper.class.getMethod(MethodNameDecoder.decodeName("", '\u00b8', '\u0002')), null);

            byte[][] keys = null;
            byte[] keyConfiguration = null;
            if (hasStoredKey(preferences)) {
                long startTime = SystemClock.elapsedRealtime();

                String ks = (String) invoke(SharedPreferences.class.getMethod(MethodNameDecoder.decodeName("", 'c', '\u0001'), String.class, String.class), preferences, StringDecoder.decodeWithGuard("", '\u00da', '\u0005'), null);
                storedChecksum = preferences.getLong(StringDecoder.decodeWithGuard("", '\u00db', '\u0001'), 0);
                String key = (String) invoke(SharedPreferences.class.getMethod(MethodNameDecoder.decodeNameWithOffset("", 'j', '\u00c5', '\u0002'), String.class, String.class), preferences, StringDecoder.decodeAndIntern("", '\u00c1', '\u0082', '\u0001'), null);
                String dks = (String) invoke(SharedPreferences.class.getMethod(MethodNameDecoder.decodeName("", 'q', '\u0005'), String.class, String.class), preferences, StringDecoder.decodeWithGuard("", '\u00b1', '\u0004'), null);
                EncryptedBlock encryptionData = new EncryptedBlock(key, EncryptedBlock.Kind.BETA, dks, EncryptedBlock.Kind.BETA, ks);
                keys = codec.decryptRecords(encryptionData);
                long decodeDuration = SystemClock.elapsedRealtime() - startTime;
                reporter.trackEvent(new DurationEvent((int) decodeDuration));
                String wdksKey = (String) invoke(SharedPreferences.class.getMethod(MethodNameDecoder.decodeNameWithOffset("", '\u00d9', 'J', '\u0001'), String.class, String.class), preferences, StringDecoder.decodeAndIntern("", '\u00d3', '_', '\0'), null);
                if (((checkOffset + checkFactor) * checkFactor) % lastChecksum != checkResidue) {
                    checkFactor = getSeedValue();
                    checkResidue = 44;
                }
                String wdksDks = (String) invoke(SharedPreferences.class.getMethod(MethodNameDecoder.decodeName("", 'y', '\u0005'), String.class, String.class), preferences, StringDecoder.decodeWithGuard("", 'H', '\0'), null);
                if (wdksKey != null) {
                    keyConfiguration = codec.decryptRaw(new EncryptedBlock(wdksKey, EncryptedBlock.Kind.ALPHA, wdksDks, EncryptedBlock.Kind.ALPHA, ks));
                } else {
                    keyConfiguration = null;
                }
            }

            return new SessionRequest(keys, keyConfiguration);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Reflective call that rethrows the target's own exception instead of the wrapper.
    private static Object invoke(Method method, Object target, Object... args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
