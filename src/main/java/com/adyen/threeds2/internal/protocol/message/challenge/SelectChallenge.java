/*
 * Holds the data of a select challenge: whether one item or several may be picked, the items to
 * offer, and the submit button's label, all fixed at construction and read back through getters.
 */
package com.adyen.threeds2.internal.protocol.message.challenge;

import java.util.List;

/**
 * A challenge answered by choosing one or more of the given items.
 */
public final class SelectChallenge extends Challenge {

    public enum UiType {
        SINGLE_SELECT,
        MULTI_SELECT
    }

    private final UiType uiType;
    private final List<SelectItem> selectItems;
    private final String submitLabel;

    public SelectChallenge(final UiType uiType, final List<SelectItem> selectItems, final String submitLabel) {
        this.uiType = uiType;
        // The list is stored as passed and not copied, so later changes by the caller show through
        // getSelectItems.
        this.selectItems = selectItems;
        this.submitLabel = submitLabel;
    }

    public UiType getUiType() {
        return uiType;
    }

    public List<SelectItem> getSelectItems() {
        return selectItems;
    }

    public String getSubmitLabel() {
        return submitLabel;
    }
}
