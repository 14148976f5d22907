package com.adyen.threeds2.internal.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The expandable info text of a challenge screen, styled as one by ViewCustomizer.
 */
public final class ExpandableInfoTextView extends LinearLayout {
    public ExpandableInfoTextView(final Context context) {
        this(context, null);
    }

    /**
     * Inflation from XML uses this constructor; code uses the one-argument form with null
     * attributes.
     */
    public ExpandableInfoTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
