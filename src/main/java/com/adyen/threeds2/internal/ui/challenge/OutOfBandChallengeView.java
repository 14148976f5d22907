/*
 * Shows an out-of-band challenge with an optional button that opens another app and a continue
 * button, and reports either click to the OutOfBandChallengeListener. setOutOfBandChallenge sets
 * up both buttons from the challenge. onClick disables the clicked button before notifying, so the
 * same button cannot report twice. showInfo replaces the info text when the challenge carries
 * some.
 */
package com.adyen.threeds2.internal.ui.challenge;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.adyen.threeds2.R;
import com.adyen.threeds2.internal.protocol.message.challenge.Challenge;
import com.adyen.threeds2.internal.protocol.message.challenge.OutOfBandChallenge;
import com.adyen.threeds2.internal.ui.listener.OutOfBandChallengeListener;

public final class OutOfBandChallengeView extends InfoChallengeView implements View.OnClickListener {

    private final Button appButton;
    private final Button continueButton;

    public OutOfBandChallengeView(Context context) {
        this(context, null);
    }

    public OutOfBandChallengeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OutOfBandChallengeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        appButton = findViewById(R.id.button_app);
        continueButton = findViewById(R.id.button_continue);
    }

    @Override
    protected int getChallengeLayoutId() {
        return R.layout.a3ds2_view_challenge_out_of_band;
    }

    @Override
    protected void bindChallenge(Challenge challenge) {
        setOutOfBandChallenge((OutOfBandChallenge) challenge);
    }

    protected void setOutOfBandChallenge(OutOfBandChallenge challenge) {
        // Without an app URL the app button is hidden and gets no click listener, so onClick only
        // sees it when a URL was set.
        final String redirectUrl = challenge.getAppUrl();
        if (redirectUrl != null) {
            final Uri redirectUri = Uri.parse(redirectUrl);
            // The parsed Uri is kept in the button's tag and read back in onClick, so the URL is
            // parsed once.
            appButton.setTag(redirectUri);
            appButton.setText(challenge.getAppLabel());
            appButton.setOnClickListener(this);
        } else {
            appButton.setVisibility(View.GONE);
        }

        continueButton.setText(challenge.getContinueLabel());
        continueButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first. The casts below assume the listener that was set
        // is an OutOfBandChallengeListener.
        super.onClick(view);

        // With no listener set, clicks are ignored and both buttons stay enabled.
        if (getChallengeListener() != null) {
            if (view.equals(continueButton)) {
                continueButton.setEnabled(false);

                OutOfBandChallengeListener listener = (OutOfBandChallengeListener) getChallengeListener();
                listener.onContinue();
            } else if (view.equals(appButton)) {
                appButton.setEnabled(false);

                final Uri redirectUri = (Uri) appButton.getTag();

                OutOfBandChallengeListener listener = (OutOfBandChallengeListener) getChallengeListener();
                listener.onOpenApp(redirectUri);
            }
        }
    }

    public void showInfo(OutOfBandChallenge challenge) {
        final String infoText = challenge.getInfoText();
        // Null or empty info text leaves the current info as it is; otherwise the text is set and
        // the indicator is hidden.
        if (!TextUtils.isEmpty(infoText)) {
             setInfoTextOrHide(infoText);

            setInfoTextIndicatorVisibility(false);
        }
    }

    @Override
    public void setChallenge(Challenge challenge) {
        super.setChallenge(challenge);
    }
}
