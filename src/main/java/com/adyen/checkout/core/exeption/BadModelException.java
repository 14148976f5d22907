package com.adyen.checkout.core.exeption;

/**
 * Exception that is thrown if an object is expected to implement the ModelObject protocol but does
 * not.
 */
public class BadModelException extends CheckoutException {

    /**
     * Constructs a new {@link BadModelException}.
     *
     * @param modelObjectClass The class of the object that failed to serialize.
     * @param cause            The original exception that caused this exeption to arise.
     */
    public BadModelException(Class<?> modelObjectClass, Throwable cause) {
        // modelObjectClass must be non-null, or building the message throws NullPointerException
        // and hides the cause being wrapped.
        super("ModelObject protocol requires a ModelObject.Serializer object called SERIALIZER on "
                + "class " + modelObjectClass.getSimpleName(), cause);
    }
}
