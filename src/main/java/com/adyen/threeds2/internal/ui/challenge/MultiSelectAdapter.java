/*
 * Builds rows for a multi-select challenge by inflating the multi-select item layout and wrapping
 * each row in a holder that is an inner class of SelectChallengeView.
 */
package com.adyen.threeds2.internal.ui.challenge;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.adyen.threeds2.R;
import com.adyen.threeds2.internal.protocol.message.challenge.SelectItem;

import java.util.List;

/**
 * Rows of a multi-select challenge, each bound to the view's selection.
 */
final class MultiSelectAdapter extends SelectChallengeView.ItemAdapter {

    private final SelectChallengeView view;

    MultiSelectAdapter(SelectChallengeView view, List<SelectItem> items) {
        // ItemAdapter is an inner class, so this qualified super call supplies its enclosing
        // SelectChallengeView.
        view.super(items);
        this.view = view;
    }

    @Override
    SelectChallengeView.ItemHolder createHolder(ViewGroup parent) {
        final View row = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.a3ds2_view_multi_select_item, parent, false);
        // The holder needs the same enclosing view, so it is created with view.new.
        return view.new MultiSelectItemHolder(row);
    }
}
