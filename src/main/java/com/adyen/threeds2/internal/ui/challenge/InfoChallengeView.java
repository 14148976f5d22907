/*
 * Base class for native challenge screens that have an info area. The subclass supplies the layout
 * id, BaseChallengeView's constructor inflates it, and this constructor then finds the info label,
 * text and indicator. Subclasses show, hide or link these views through the protected helpers.
 */
package com.adyen.threeds2.internal.ui.challenge;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.adyen.threeds2.R;
import com.adyen.threeds2.internal.protocol.message.challenge.Challenge;

/**
 * A native challenge screen with an info area (label, text and indicator) above its own views.
 */
public abstract class InfoChallengeView extends BaseChallengeView<Challenge, Object> {

    private final TextView infoLabel;
    private final TextView infoText;
    private final ImageView infoTextIndicator;

    public InfoChallengeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The subclass layout must contain these ids; findViewById returns null otherwise, and the
        // helpers below would then fail.
        infoLabel = findViewById(R.id.textView_infoLabel);
        infoText = findViewById(R.id.textView_infoText);
        infoTextIndicator = findViewById(R.id.imageView_infoTextIndicator);
    }

    @Override
    protected int getChallengeContainerLayoutId() {
        // Runs inside BaseChallengeView's constructor, before any subclass field is assigned, so
        // getChallengeLayoutId must not depend on subclass instance state.
        return getChallengeLayoutId();
    }

    protected abstract int getChallengeLayoutId();

    @Override
    protected abstract void bindChallenge(Challenge challenge);

    /**
     * Subclasses handle their own buttons; the info area takes no clicks.
     */
    public void onClick(View view) {
    }

    protected void setInfoLabelFor(int viewId) {
        infoLabel.setLabelFor(viewId);
    }

    protected void setInfoTextOrHide(String text) {
        // Null or empty text hides the view, so no blank line takes up space on the screen.
        if (TextUtils.isEmpty(text)) {
            infoText.setVisibility(View.GONE);
        } else {
            infoText.setText(text);
            infoText.setVisibility(View.VISIBLE);
        }
    }

    protected void setInfoTextIndicatorVisibility(boolean visible) {
        infoTextIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
