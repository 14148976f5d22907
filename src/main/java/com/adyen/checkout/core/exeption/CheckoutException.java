package com.adyen.checkout.core.exeption;

/**
 * Base Exception of the Checkout library.
 */
public class CheckoutException extends RuntimeException {

    /**
     * Constructs a new {@link CheckoutException}.
     *
     * @param message Text describing what prompted this exception.
     */
    public CheckoutException(String message) {
        // The cause is null here, so getCause() returns null. As a RuntimeException, callers need
        // not declare it.
        this(message, null);
    }

    /**
     * Constructs a new {@link CheckoutException}.
     *
     * @param message Text describing what prompted this exception.
     * @param cause   The exception that caused this exception to arise.
     */
    public CheckoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
