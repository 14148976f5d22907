package com.adyen.checkout.base.api;

/**
 * Loads the card brand logos that a card list shows; handed in by the app.
 */
public interface ImageLoader {
}
