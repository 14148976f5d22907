package app.codec;

import android.content.SharedPreferences;

import decoding.MethodNameDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StoredKeyMigration {
    private static final Logger logger = LoggerFactory.getLogger(StoredKeyMigration.class);
    public static int stateA = 1, stateB = 2, stateC = 83, stateD = 0;

    public static int constant75() { return 75; }

    private StoredKeyMigration() {}

    public static boolean saveKeys(
            StorageCodec fromEncoder,
            StorageCodec toEncoder,
            SharedPreferences prefs) {
        try {
            if ((stateC * (stateA + stateC)) % stateB != stateD) {
                stateC = constant75();
                stateD = constant75();
            }

            fromEncoder.getClass().getSimpleName();
            toEncoder.getClass().getSimpleName();

            // Preference values are read through methods looked up by encoded name
            String cert1Key = StringDecoder.decodeWithGuard("", 'x', '\u0002');
            Method cert1Getter = SharedPreferences.class.getMethod(
                    MethodNameDecoder.decode("", '\u00e6', '\u0004'), String.class, String.class);
            String cert1Text;
            try {
                cert1Text = (String) cert1Getter.invoke(prefs, new Object[] {cert1Key, null});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            String cert2Key = StringDecoder.decodeWithGuard("", '\u008a', '\u0005');
            Method cert2Getter = SharedPreferences.class.getMethod(
                    MethodNameDecoder.decode("", '3', '\0'), String.class, String.class);
            String cert2Text;
            try {
                cert2Text = (String) cert2Getter.invoke(prefs, new Object[] {cert2Key, null});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            String priv2Key = StringDecoder.decodeAndIntern("", '\u0092', 'Ç', '\u0003');
            Method priv2Getter = SharedPreferences.class.getMethod(
                    MethodNameDecoder.decode("", 'w', '\u0003'), String.class, String.class);
            String priv2Hex;
            try {
                priv2Hex = (String) priv2Getter.invoke(prefs, new Object[] {priv2Key, null});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            EncryptedBlock storedCert1 = toEncoder.encrypt(
                    fromEncoder.decryptRecords(
                            new EncryptedBlock(
                                    cert2Text,
                                    EncryptedBlock.Format.PRIMARY,
                                    priv2Hex,
                                    EncryptedBlock.Format.PRIMARY,
                                    cert1Text
                            )
                    ),
                    cert1Text
            );

            Method editorGetter = SharedPreferences.class.getMethod(
                    MethodNameDecoder.decode("", 'u', 'g', '\u0003'));
            SharedPreferences.Editor editor;
            try {
                editor = (SharedPreferences.Editor) editorGetter.invoke(prefs, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            editor.putString(
                    StringDecoder.decodeAndIntern("", '0', '\u0003', '\0'),
                    storedCert1.getCertificate(
                            EncryptedBlock.Format.PRIMARY
                    )
            );

            editor.putString(
                    StringDecoder.decodeAndIntern("", 'Â', '\u0080', '\u0001'),
                    storedCert1.getPrivateKey(
                            EncryptedBlock.Format.PRIMARY
                    )
            );

            editor.putString(
                    StringDecoder.decodeWithGuard("", ';', '\u0001'),
                    storedCert1.getEncoded()
            );

            String cert3Key = StringDecoder.decodeWithGuard("", '\u0082', '\0');
            Method cert3Getter = SharedPreferences.class.getMethod(
                    MethodNameDecoder.decode("", '?', '\u0001'), String.class, String.class);
            String cert3Text;
            try {
                cert3Text = (String) cert3Getter.invoke(prefs, new Object[] {cert3Key, null});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            if (cert3Text != null) {
                String priv3Key = StringDecoder.decodeAndIntern("", 'd', '¨', '\0');
                Method priv3Getter = SharedPreferences.class.getMethod(
                        MethodNameDecoder.decode("", '\u00c7', '\0'), String.class, String.class);
                String priv3Hex;
                try {
                    priv3Hex = (String) priv3Getter.invoke(prefs, new Object[] {priv3Key, null});
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }

                EncryptedBlock storedCert3 = toEncoder.encryptData(
                        fromEncoder.decryptRaw(
                                new EncryptedBlock(
                                        cert3Text,
                                        EncryptedBlock.Format.SECONDARY,
                                        priv3Hex,
                                        EncryptedBlock.Format.SECONDARY,
                                        cert1Text
                                )
                        ),
                        cert1Text
                );

                editor.putString(StringDecoder.decodeWithGuard("", '\'', '\u0005'), storedCert3.getCertificateText());
                editor.putString(StringDecoder.decodeWithGuard("", 'z', '\u0004'), storedCert3.getPrivateKeyText());
            }

            boolean committed = editor.commit();

            fromEncoder.clearKey();
            return committed;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
