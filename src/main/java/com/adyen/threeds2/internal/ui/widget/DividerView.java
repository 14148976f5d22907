package com.adyen.threeds2.internal.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The line between sections of a challenge screen; its id tells ViewCustomizer which section it belongs to.
 */
public final class DividerView extends View {
    public DividerView(final Context context) {
        this(context, null);
    }

    /**
     * Layout inflation calls this constructor; the one-argument form passes null attributes.
     */
    public DividerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
