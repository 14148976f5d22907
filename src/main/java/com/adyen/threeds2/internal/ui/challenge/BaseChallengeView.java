package com.adyen.threeds2.internal.ui.challenge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A challenge screen: inflates its layout while it is constructed, shows a challenge of type C and
 * reports the user's answer to a listener of type L.
 */
public abstract class BaseChallengeView<C, L> extends LinearLayout {

    private L challengeListener;

    public BaseChallengeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        // Inflated here, so subclass constructors find the layout's views right after super().
        inflate(context, getChallengeContainerLayoutId(), this);
    }

    /**
     * Called from the base constructor before subclass fields are assigned, so it must not read
     * instance state.
     */
    protected abstract int getChallengeContainerLayoutId();

    protected abstract void bindChallenge(C challenge);

    public void setChallenge(C challenge) {
        bindChallenge(challenge);
    }

    public L getChallengeListener() {
        return challengeListener;
    }

    /**
     * The listener stays null until set, and setChallenge does not check for it.
     */
    public void setChallengeListener(L challengeListener) {
        this.challengeListener = challengeListener;
    }
}
