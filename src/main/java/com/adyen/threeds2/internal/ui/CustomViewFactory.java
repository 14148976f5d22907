/*
 * Creates views during layout inflation through the window's LayoutInflater and passes each view
 * it manages to create to a ViewCustomizer. Names that contain the string at table entry 855 are
 * created as given. Any other name is tried against each prefix in VIEW_PREFIXES, in order, until
 * one yields a view. The constructor customizes the window straight away, so the ViewCustomizer
 * must be ready before the factory is built.
 */
package com.adyen.threeds2.internal.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import encoded.text.table.StringTable;

public final class CustomViewFactory implements LayoutInflater.Factory2 {
    /**
     * Candidate prefixes are tried in array order, and the first one for which createView returns
     * a non-null view wins.
     */
    private static final String[] VIEW_PREFIXES = {
            StringTable.get(858),
            StringTable.get(859),
            StringTable.get(860),
            StringTable.get(861) };

    private final Window window;
    private final ViewCustomizer viewCustomizer;

    /**
     * customizeWindow runs once per factory, here, and not again when views are created.
     */
    public CustomViewFactory(Window window, ViewCustomizer viewCustomizer) {
        this.window = window;
        this.viewCustomizer = viewCustomizer;

        // Customize the window
        this.viewCustomizer.customizeWindow(this.window);
    }


    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Delegates with a null parent, which the four-argument method does not read.
        return onCreateView(null, name, context, attrs);
    }


    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        final LayoutInflater layoutInflater = window.getLayoutInflater();
        View view = null;

        // Names containing entry 855 are created with no prefix. A missing class is rethrown as a
        // RuntimeException, while an InflateException leaves the view null, so the inflater falls
        // back to its default creation.
        if (name.contains(StringTable.get(855))) {
            try {
                view = layoutInflater.createView(name, null, attrs);
            } catch (ClassNotFoundException exc) {
                throw new RuntimeException(StringTable.get(856) + name + StringTable.get(857), exc);
            } catch (InflateException ignored) {
            }
        } else {

            // Try each prefix until a view is created
            for (String viewPrefix : VIEW_PREFIXES) {
                try {
                    // ClassNotFoundException and InflateException are swallowed for each prefix so
                    // that the next prefix is tried; if every prefix fails, null is returned.
                    view = layoutInflater.createView(name, viewPrefix, attrs);
                    if (view != null) {
                        break;
                    }
                } catch (ClassNotFoundException | InflateException ignored) {
                }
            }
        }

        // Customize any generated view
        if (view != null) {
            viewCustomizer.customizeView(view, attrs);
        }
        return view;
    }
}
