package com.adyen.checkout.card;

import com.adyen.checkout.base.api.ImageLoader;
import com.adyen.checkout.card.data.CardType;

import java.util.List;

/**
 * Static helpers to create and update a CardListAdapter and to query the supported cards of a CardComponent.
 */
public class CustomCardUtils {

    /**
     * Returns a new adapter on every call; no instance is cached or shared, so each caller owns
     * the adapter it receives.
     */
    public static CardListAdapter newCardList(ImageLoader imageLoader, List<CardType> cardTypeList) {
        return new CardListAdapter(imageLoader, cardTypeList);
    }

    /**
     * The adapter is notified after the filter is set, so the list redraws with the new cards;
     * without that call it keeps showing the old rows.
     */
    public static void setFilteredCard(CardListAdapter cardListAdapter, List<CardType> cardTypeList) {
        cardListAdapter.setFilteredCard(cardTypeList);
        cardListAdapter.notifyDataSetChanged();
    }

    public static List<CardType> getSupportedFilterCards(CardComponent cardComponent, String brand) {
        return cardComponent.getSupportedFilterCards(brand);
    }
}
