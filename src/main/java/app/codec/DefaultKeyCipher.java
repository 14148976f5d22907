package app.codec;

import com.assaabloy.mobilekeys.api.internal.util.ApiException;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultKeyCipher extends StorageCodec implements Cipher {
    private static final Logger LOG = LoggerFactory.getLogger(DefaultKeyCipher.class);

    private final SessionKey key;

    public DefaultKeyCipher(SessionKey key) {
        this.key = key;
    }

    public static int checkState = 77;
    public static int checkResidue = 0, checkOne = 1, checkTwo = 2;

    public static int getCheckOne() { return 97;}
    public static int getCheckCode() { return 1;}

    static {
        if(checkState*(getCheckCode() + checkState)  %  checkTwo!= checkResidue){
            checkState = 31;
            checkResidue = 39;
        }
    }


    @Override
    public boolean isKeyPresent() {
        try {
            ((String) null).length();
        } catch (Exception e) {
            checkState = 69;
            try {
                int t = 3 / 0;
            } catch (Exception e1) {
                checkState = getCheckOne();
                try {
                    int[] t = new int[-1];
                } catch (Exception e2) {
                    checkState = 75;
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public String findKey(String alias) {
        if(checkState*(checkOne + checkState)  %  checkTwo!= checkResidue){
            checkState = getCheckOne();
            checkResidue = getCheckOne();
        }
        return null;
    }

    @Override
    public EncryptedBlock encryptData(byte[] data, String id) throws ApiException {
        SessionKey key = this.key;

        if(checkState*(getCheckCode() + checkState)  %  checkTwo!= checkResidue){
            checkState = 63;
            checkResidue = 26;
        }



        byte[] rawKey = key.getKey();
        if (Arrays.equals(SessionKey.defaultKey, rawKey)) {
            throw new SecurityException(StringDecoder.decodeWithGuard("", '\u009d', '\u0004'));
        }
        byte[] iv = EaxCrypto.randomBytes(16);
        byte[] cipherText = EaxCrypto.encrypt(data, rawKey, iv);

        Arrays.fill(rawKey, (byte) 0);
        return new EncryptedBlock(cipherText, iv, null);
    }

    @Override
    public byte[] decryptData(EncryptedBlock encryptedBlock) throws ApiException {
        try {
            int t = 4 / 0;
        } catch (Exception e) {

            checkState = 44;
            byte[] key;
            byte[] encrypted;
            byte[] iv;
            try {
                key = this.key.getKey();
                encrypted = encryptedBlock.getCipherText();
                iv = encryptedBlock.getNonce();
            } catch (Exception e1) {
                throw e1;
            }
            try {
                byte[] data = EaxCrypto.decrypt(encrypted, key, iv);
                Arrays.fill(key, (byte) 0);
                return data;
            } catch (Exception e1) {
                throw e1;
            }

        }
        return null;
    }

    @Override
    public void clearKey() {
    }
}
