package com.adyen.checkout.card.data;

/**
 * A card brand, by its name.
 */
public final class CardType {
    private final String brand;

    public CardType(final String brand) {
        this.brand = brand;
    }

    /**
     * May be null; the brand filter in CardComponent then never matches this card by name.
     */
    public String getBrand() {
        return brand;
    }
}
