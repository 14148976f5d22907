package com.adyen.threeds2.internal.ui.listener;

import android.net.Uri;

/**
 * Receives the user's choice on an out-of-band challenge: continue, or open the issuer's app.
 */
public interface OutOfBandChallengeListener {
    void onContinue();

    /**
     * Takes a Uri, while OutOfBandChallenge holds the app URL as a string.
     */
    void onOpenApp(Uri appUri);
}
