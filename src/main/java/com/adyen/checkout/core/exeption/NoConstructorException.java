package com.adyen.checkout.core.exeption;

/**
 * Exception that is thrown when a class that allows no instances is constructed.
 */
public class NoConstructorException extends IllegalStateException {

    /**
     * Constructs a new {@link NoConstructorException}.
     */
    public NoConstructorException() {
        // This extends IllegalStateException, not CheckoutException, so handlers for
        // CheckoutException never catch it.
        super("No instances allowed.");
    }
}
