/*
 * Defines a secure messaging session that holds the established session and its keys. It encrypts,
 * decrypts and MACs data, builds protected commands as TagLists, unwraps and checks responses, and
 * can be reset.
 */
package app.codec;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.commands.KekProtected;
import com.assaabloy.seos.access.crypto.SessionEstablishmentResult;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;

public interface SecureMessaging {
    SessionEstablishmentResult getSessionResult();

    void setKeys(SymmetricKeyPair keyPair);

    void setKekProtected(KekProtected kekProtected);

    byte[] decrypt(byte[] data);

    byte[] encrypt(byte[] data);

    byte[] computeMac(byte[] data, byte[] extra);

    byte[] unwrapResponse(byte[] response);

    void checkStatus(TagList tags, StatusWord statusWord);

    /**
     * expectedLength is a boxed Byte, so callers may pass null.
     */
    TagList buildCommand(ApduCommand command, byte[] data, Byte expectedLength);

    void reset();
}
