/*
 * Routes the window and each inflated view to a lookup on the UiCustomization. The lookup is
 * chosen by the view's widget type and, for several types, by its style attribute or view id.
 * customizeView picks exactly one branch through an instanceof chain, and that branch queries the
 * matching section of the customization. A null customization makes both package-private entry
 * points do nothing. CustomViewFactory calls customizeWindow from its constructor and calls
 * customizeView for each view it creates.
 */
package com.adyen.threeds2.internal.ui;

import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.adyen.threeds2.R;
import com.adyen.threeds2.customization.UiCustomization;
import com.adyen.threeds2.internal.ui.widget.DividerView;
import com.adyen.threeds2.internal.ui.widget.ExpandableInfoTextView;
import com.adyen.threeds2.internal.ui.widget.ToolbarView;

public final class ViewCustomizer {

    /**
     * May be null; both entry points check it before using it.
     */
    private final UiCustomization customization;

    public ViewCustomizer(UiCustomization customization) {
        this.customization = customization;
    }

    /**
     * Customize the window
     */
    void customizeWindow(Window window) {
        if (customization != null) {
            customization.getScreenCustomization();
            throw null;
        }
    }

    void customizeView(View view, AttributeSet attrs) {
        // Returning here also skips reading attrs, so attrs must be non-null whenever a
        // customization is set.
        if (customization == null) {
            return;
        }

        // Get the style attribute - this may be undefined
        final int styleAttribute = attrs.getStyleAttribute();

        // Order matters: CompoundButton is tested before Button, and Button and EditText before
        // TextView, because they subclass them. Reordering would send them to the wrong lookup.
        // ViewGroup is last, so any listed widget that is also a ViewGroup takes its own branch
        // first.
        if (view instanceof ProgressBar) {
            customizeProgressBar((ProgressBar) view, styleAttribute);
        } else if (view instanceof CompoundButton) {
            customizeCompoundButton((CompoundButton) view);
        } else if (view instanceof Button) {
            customizeButton((Button) view, styleAttribute);
        } else if (view instanceof EditText) {
            customizeEditText((EditText) view);
        } else if (view instanceof TextView) {
            customizeTextView((TextView) view, styleAttribute);
        } else if (view instanceof ToolbarView) {
            customizeToolbar((ToolbarView) view);
        } else if (view instanceof ExpandableInfoTextView) {
            customizeExpandableInfo((ExpandableInfoTextView) view);
        } else if (view instanceof DividerView) {
            customizeDivider((DividerView) view);
        } else if (view instanceof ViewGroup) {
            customizeViewGroup(view, styleAttribute);
        }
    }

    /**
     * Customize ProgressBar widgets
     */
    @SuppressWarnings("ConstantConditions")
    private void customizeProgressBar(ProgressBar progressBar, int styleAttribute) {
        // Only progress bars styled Widget_ThreeDS2_ProgressBar consult the toolbar customization;
        // others are left as inflated.
        if (styleAttribute == R.style.Widget_ThreeDS2_ProgressBar) {
            customization.getToolbarCustomization();
            throw null;
        }
    }

    /**
     * Customize CompoundButton widgets
     */
    @SuppressWarnings("ConstantConditions")
    private void customizeCompoundButton(CompoundButton compoundButton) {
        customization.getSelectionItemCustomization();
        throw null;
    }

    /**
     * Customize Button widgets
     */
    @SuppressWarnings("ConstantConditions")
    private void customizeButton(Button button, int styleAttribute) {
        // Each of the five button styles maps to one ButtonType; a button with any other style, or
        // none, is left as inflated.
        if (styleAttribute == R.style.Widget_ThreeDS2_Button_Borderless_Cancel) {
            customization.getButtonCustomization(UiCustomization.ButtonType.CANCEL);
            throw null;
        } else if (styleAttribute == R.style.Widget_ThreeDS2_Button_Borderless_Resend) {
            customization.getButtonCustomization(UiCustomization.ButtonType.RESEND);
            throw null;
        } else if (styleAttribute == R.style.Widget_ThreeDS2_Button_Colored_Verify) {
            customization.getButtonCustomization(UiCustomization.ButtonType.VERIFY);
            throw null;
        } else if (styleAttribute == R.style.Widget_ThreeDS2_Button_Colored_Continue) {
            customization.getButtonCustomization(UiCustomization.ButtonType.CONTINUE);
            throw null;
        } else if (styleAttribute == R.style.Widget_ThreeDS2_Button_Colored_Next) {
            customization.getButtonCustomization(UiCustomization.ButtonType.NEXT);
            throw null;
        }
    }

    /**
     * Customize EditText widgets
     */
    @SuppressWarnings("ConstantConditions")
    private void customizeEditText(EditText editText) {
        customization.getTextBoxCustomization();
        throw null;
    }

    /**
     * Customize TextView widgets
     */
    @SuppressWarnings("ConstantConditions")
    private void customizeTextView(TextView textView, int styleAttribute) {
        // The toolbar title, heading, input label, select item title and the two expandable info
        // text styles each choose their section. Any other TextView, including one with no style,
        // falls back to the label customization.
        if (styleAttribute == R.style.TextAppearance_ThreeDS2_Widget_Toolbar_Title) {
            customization.getToolbarCustomization();
            throw null;
        } else if (styleAttribute == R.style.TextAppearance_ThreeDS2_Heading) {
            customization.getLabelCustomization();
            throw null;
        } else if (styleAttribute == R.style.TextAppearance_ThreeDS2_InputLabel) {
            customization.getLabelCustomization();
            throw null;
        } else if (styleAttribute == R.style.TextAppearance_ThreeDS2_SelectItem_Title) {
            customization.getSelectionItemCustomization();
            throw null;
        } else if (styleAttribute == R.style.TextAppearance_ThreeDS2_Widget_ExpandableInfoText_Title) {
            customization.getExpandableInfoCustomization();
            throw null;
        } else if (styleAttribute == R.style.TextAppearance_ThreeDS2_Widget_ExpandableInfoText_Info) {
            customization.getExpandableInfoCustomization();
            throw null;
        } else {
            customization.getLabelCustomization();
            throw null;
        }
    }

    /**
     * Customize the toolbar
     */
    @SuppressWarnings("ConstantConditions")
    private void customizeToolbar(ToolbarView toolbarView) {
        customization.getToolbarCustomization();
        throw null;
    }

    /**
     * Customize the expandable info widget
     */
    @SuppressWarnings("ConstantConditions")
    private void customizeExpandableInfo(ExpandableInfoTextView expandableInfoTextView) {
        customization.getExpandableInfoCustomization();
        throw null;
    }

    /**
     * Customize other ViewGroup widgets
     */
    @SuppressWarnings("ConstantConditions")
    private void customizeViewGroup(View viewGroup, int styleAttribute) {
        // Only ViewGroups styled Widget_ThreeDS2_SelectItem consult the selection item
        // customization.
        if (styleAttribute == R.style.Widget_ThreeDS2_SelectItem) {
            customization.getSelectionItemCustomization();
            throw null;
        }
    }

    /**
     * Customize the dividers
     */
    @SuppressWarnings("ConstantConditions")
    private void customizeDivider(DividerView dividerView) {
        // Dividers are told apart by view id. The info and logos dividers both use the expandable
        // info customization, the select divider uses the selection item one, and any other id is
        // left untouched.
        final int id = dividerView.getId();

        if (id == R.id.dividerView_info) {
            customization.getExpandableInfoCustomization();
            throw null;
        } else if (id  == R.id.dividerView_select) {
            customization.getSelectionItemCustomization();
            throw null;
        } else if (id == R.id.dividerView_logos) {
            customization.getExpandableInfoCustomization();
            throw null;
        }
    }
}
