/*
 * Generates a key pair under the given alias and returns only the encoded bytes of its public key.
 * The key store type, the key algorithm, the provider name and the subject prefix are each
 * produced at run time by StringDecoder.decodeWithGuard. These values feed a KeyPairGeneratorSpec
 * that names the alias, serial number, validity dates and subject before the pair is generated.
 */
package app.codec;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.util.Calendar;

import javax.security.auth.x500.X500Principal;

public class KeyStoreHelper {

    public static String cachedText = "";

    static {
        // Runs once at class load, replacing cachedText with the decoded form of its own initial
        // value.
        cachedText = StringDecoder.decodeWithGuard(cachedText, (char) 13, (char) 2);
    }


    public static byte[] generatePublicKey(Context context, String alias) throws NoSuchAlgorithmException,
            KeyStoreException,
            NoSuchProviderException,
            InvalidAlgorithmParameterException,
            IOException,
            CertificateException {

        KeyStore keyStore = KeyStore.getInstance(StringDecoder.decodeWithGuard("", (char) 6, (char) 4));
        // KeyStore needs a load before use; passing null initialises it without reading an input
        // stream.
        keyStore.load(null);

        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // Both dates come from the current time, so the validity runs from now until 25 years
        // later.
        end.add(Calendar.YEAR, 25);
        // The subject is the decoded prefix with the alias appended, so each alias gets its own
        // name; the serial number is fixed at one.
        KeyPairGeneratorSpec.Builder specBuilder = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(alias)
                .setSerialNumber(BigInteger.ONE)
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())

                .setSubject(new X500Principal(StringDecoder.decodeWithGuard("", (char) 22, (char) 3) + alias));

        KeyPairGenerator generator = KeyPairGenerator.getInstance(StringDecoder.decodeWithGuard("", (char) 236, (char) 1),
                StringDecoder.decodeWithGuard("", (char) 190, (char) 3));

        // The spec has to be applied before generateKeyPair, since it carries the alias, dates and
        // subject.
        generator.initialize(specBuilder.build());

        KeyPair keyPair = generator.generateKeyPair();
        return keyPair.getPublic().getEncoded();
    }
}
