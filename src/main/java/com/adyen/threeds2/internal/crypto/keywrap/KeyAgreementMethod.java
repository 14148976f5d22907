package com.adyen.threeds2.internal.crypto.keywrap;

/**
 * A key method that agrees the content key with the other party.
 */
public abstract class KeyAgreementMethod extends KeyMethod {
}
