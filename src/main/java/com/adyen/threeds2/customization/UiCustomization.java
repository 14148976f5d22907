package com.adyen.threeds2.customization;

/**
 * The look of the challenge screens, handed in by the app; one section per kind of view.
 */
public interface UiCustomization {

    enum ButtonType {
        CANCEL,
        RESEND,
        VERIFY,
        CONTINUE,
        NEXT
    }

    /**
     * Each section is returned as Object, so callers cast it to the type they expect.
     */
    Object getScreenCustomization();

    Object getToolbarCustomization();

    Object getSelectionItemCustomization();

    /**
     * Buttons are customized per ButtonType; every other section has a single setting.
     */
    Object getButtonCustomization(ButtonType buttonType);

    Object getTextBoxCustomization();

    Object getLabelCustomization();

    Object getExpandableInfoCustomization();
}
