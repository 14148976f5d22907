package com.adyen.threeds2.internal.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The toolbar of a challenge screen, styled as one by ViewCustomizer.
 */
public final class ToolbarView extends LinearLayout {
    public ToolbarView(final Context context) {
        this(context, null);
    }

    /**
     * Used by XML inflation. The single-argument constructor delegates here with null.
     */
    public ToolbarView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
