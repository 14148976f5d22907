package com.adyen.threeds2.internal.protocol.message.challenge;

/**
 * A challenge that the card issuer asks the user to answer.
 */
public abstract class Challenge {
}
