package com.adyen.threeds2.internal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.adyen.threeds2.internal.ui.challenge.TextChallengeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test builds its activity with setup(), which runs create, start and resume, so the activity
 * has a window to hand to the factory.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomViewFactoryTest {

    @Test
    public void createsTheViewsOfTagsTheInflaterKnows() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflated once without the factory: the inflater keeps the constructors by tag name.
        new TextChallengeView(activity);
        final CustomViewFactory factory = new CustomViewFactory(activity.getWindow(), new ViewCustomizer(null));
        assertTrue(factory.onCreateView("EditText", activity, Robolectric.buildAttributeSet().build()) instanceof EditText);

        // StringTable 855 is empty, so every name counts as qualified and none is tried with the
        // view prefixes (858-861): a plain tag that the inflater has not met stops the inflation.
        final RuntimeException exc = assertThrows(RuntimeException.class, () -> factory.onCreateView(
                "Chronometer", activity, Robolectric.buildAttributeSet().build()));
        // The inflater wraps the failed class lookup in a RuntimeException, so the test checks the
        // cause and not the thrown type.
        assertEquals(ClassNotFoundException.class, exc.getCause().getClass());
    }
}
