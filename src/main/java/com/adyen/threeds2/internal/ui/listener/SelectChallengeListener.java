package com.adyen.threeds2.internal.ui.listener;

import java.util.List;

/**
 * Receives the ids of the items chosen on a select challenge, in the order they were chosen.
 */
public interface SelectChallengeListener {
    /**
     * Receives SelectItem ids, the part sent back, not the values shown.
     */
    void onSelect(List<String> selectedIds);
}
