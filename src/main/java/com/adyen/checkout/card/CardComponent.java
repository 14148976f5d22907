package com.adyen.checkout.card;

import com.adyen.checkout.card.data.CardType;

import java.util.ArrayList;
import java.util.List;

/**
 * The card payment component: knows the card brands it accepts.
 */
public class CardComponent {
    private final List<CardType> supportedCardTypes;

    public CardComponent(final List<CardType> supportedCardTypes) {
        this.supportedCardTypes = supportedCardTypes;
    }

    /**
     * @return the supported card types of the given brand (case ignored), or all of them for null.
     */
    public List<CardType> getSupportedFilterCards(final String brand) {
        // Always returns a new list, so callers can change it without affecting the supported
        // types.
        final List<CardType> cards = new ArrayList<>();
        for (CardType cardType : supportedCardTypes) {
            // A null brand keeps every card. A card whose brand is null never matches a non-null
            // brand.
            if (brand == null || brand.equalsIgnoreCase(cardType.getBrand())) {
                cards.add(cardType);
            }
        }
        return cards;
    }
}
