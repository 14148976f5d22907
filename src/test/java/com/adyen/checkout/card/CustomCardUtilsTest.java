/*
 * Checks that CustomCardUtils builds a new card list adapter on each call and narrows it to one
 * brand. newCardList fills the adapter from the card list. getSupportedFilterCards picks the
 * matching cards from a CardComponent by brand name. setFilteredCard replaces the adapter's
 * contents and notifies its observers.
 */
package com.adyen.checkout.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.database.DataSetObserver;

import com.adyen.checkout.card.data.CardType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomCardUtilsTest {

    @Test
    public void cardListIsFilteredToTheSupportedCardsOfABrand() {
        final CardType visa = new CardType("visa");
        final CardType debit = new CardType("debit");
        final List<CardType> cards = Arrays.asList(visa, debit);

        final CardListAdapter adapter = CustomCardUtils.newCardList(null, cards);
        // A second call with the same input must give a distinct adapter instance.
        assertNotSame(adapter, CustomCardUtils.newCardList(null, cards));
        assertEquals(2, adapter.getCount());
        // A one-element array lets the anonymous observer count calls; it is registered before
        // filtering so the change from setFilteredCard is seen.
        final int[] changes = new int[1];
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });

        // The brand matches regardless of case: "VISA" selects the card built as "visa" and drops
        // "debit".
        final List<CardType> filtered = CustomCardUtils.getSupportedFilterCards(new CardComponent(cards), "VISA");
        assertEquals(Collections.singletonList(visa), filtered);
        CustomCardUtils.setFilteredCard(adapter, filtered);

        assertEquals(1, adapter.getCount());
        assertEquals(visa, adapter.getItem(0));
        // Replacing the list notifies exactly once, not once per removed card.
        assertEquals(1, changes[0]);
    }
}
