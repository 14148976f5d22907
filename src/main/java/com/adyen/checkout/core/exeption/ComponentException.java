package com.adyen.checkout.core.exeption;

/**
 * Base Exception of Component.
 */
public class ComponentException extends CheckoutException {

    /**
     * Constructs a new {@link ComponentException}.
     *
     * @param message Text describing what prompted this exception.
     */
    public ComponentException(String message) {
        // Handlers that catch CheckoutException also catch this subtype, since it only forwards to
        // the parent constructors.
        super(message);
    }

    /**
     * Constructs a new {@link ComponentException}.
     *
     * @param message Text describing what prompted this exception.
     * @param cause   The exception that caused this exception to arise.
     */
    public ComponentException(String message, Throwable cause) {
        super(message, cause);
    }
}
