/*
 * Shows card types in an Android list view, one text row with the brand name each. setFilteredCard
 * swaps the whole list, and getCount, getItem and getView read whichever list is current.
 */
package com.adyen.checkout.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.adyen.checkout.base.api.ImageLoader;
import com.adyen.checkout.card.data.CardType;

import java.util.List;

/**
 * A list of card brands, one row each; the filter replaces the cards shown.
 */
public class CardListAdapter extends BaseAdapter {
    private final ImageLoader imageLoader;
    private List<CardType> cardTypes;

    public CardListAdapter(final ImageLoader imageLoader, final List<CardType> cardTypes) {
        this.imageLoader = imageLoader;
        this.cardTypes = cardTypes;
    }

    /**
     * Only swaps the reference without notifying the view, so the rows shown change once the
     * caller notifies the adapter.
     */
    public void setFilteredCard(final List<CardType> filteredCardTypes) {
        this.cardTypes = filteredCardTypes;
    }

    @Override
    public int getCount() {
        return cardTypes.size();
    }

    @Override
    public CardType getItem(final int position) {
        return cardTypes.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position serves as the id, so ids follow rows rather than card types when the list
        // is swapped.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // A recycled row is reused only when it is a TextView; otherwise a new one is built.
        final TextView row = (convertView instanceof TextView) ? (TextView) convertView : new TextView(parent.getContext());
        row.setText(getItem(position).getBrand());
        return row;
    }
}
