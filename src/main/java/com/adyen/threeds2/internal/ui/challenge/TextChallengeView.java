/*
 * Shows a text-entry challenge with an EditText and a continue button; on click it passes the
 * entered text to the TextChallengeListener. setTextChallenge passes the EditText's id to
 * setInfoLabelFor and sets the button's label and click handler.
 */
package com.adyen.threeds2.internal.ui.challenge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.adyen.threeds2.R;
import com.adyen.threeds2.internal.protocol.message.challenge.Challenge;
import com.adyen.threeds2.internal.protocol.message.challenge.TextChallenge;
import com.adyen.threeds2.internal.ui.listener.TextChallengeListener;

public final class TextChallengeView extends InfoChallengeView implements View.OnClickListener {

    private final EditText editText;
    private final Button continueButton;

    public TextChallengeView(Context context) {
        this(context, null);
    }

    public TextChallengeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextChallengeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        editText = findViewById(R.id.editText_text);
        continueButton = findViewById(R.id.button_continue);
    }

    @Override
    protected int getChallengeLayoutId() {
        return R.layout.a3ds2_view_challenge_text;
    }

    @Override
    protected void bindChallenge(Challenge challenge) {
        setTextChallenge((TextChallenge) challenge);
    }

    protected void setTextChallenge(TextChallenge challenge) {
        setInfoLabelFor(editText.getId());

        continueButton.setText(challenge.getSubmitLabel());
        continueButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // With no listener set, the click is ignored and the button stays enabled.
        if (getChallengeListener() != null) {
            if (view.equals(continueButton)) {
                // The button is disabled before the text is sent, so one tap submits once.
                continueButton.setEnabled(false);

                // The text is sent exactly as typed, which may be empty; nothing trims or checks
                // it here.
                final String text = editText.getText().toString();

                TextChallengeListener listener = (TextChallengeListener) getChallengeListener();
                listener.onTextSubmit(text);
            }
        }
    }

    @Override
    public void setChallenge(Challenge challenge) {
        super.setChallenge(challenge);
    }
}
