/*
 * Drives the native challenge views for text, out-of-band and select challenges inside a
 * Robolectric activity. Each test binds a challenge model, lays the view out, clicks its widgets
 * and checks what the listener received. The shared events list records listener calls in order,
 * so assertions fix both what was reported and in what sequence. The select tests cover single
 * versus multi choice, the order of reported ids, save and restore, and an empty item list.
 */
package com.adyen.threeds2.internal.ui.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.adyen.threeds2.R;
import com.adyen.threeds2.internal.protocol.message.challenge.OutOfBandChallenge;
import com.adyen.threeds2.internal.protocol.message.challenge.SelectChallenge;
import com.adyen.threeds2.internal.protocol.message.challenge.SelectItem;
import com.adyen.threeds2.internal.protocol.message.challenge.TextChallenge;
import com.adyen.threeds2.internal.ui.listener.OutOfBandChallengeListener;
import com.adyen.threeds2.internal.ui.listener.SelectChallengeListener;
import com.adyen.threeds2.internal.ui.listener.TextChallengeListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChallengeViewsTest {

    /**
     * Filled by listener callbacks in call order; JUnit creates a new instance per test, so each
     * test starts with an empty list.
     */
    private final List<Object> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        // A fully set-up activity gives the views a window to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Attaches the view, then measures and lays it out at a fixed 480x1600 so the ListView creates
     * its row views; before layout getChildAt finds no rows.
     */
    private void show(View view) {
        activity.setContentView(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    @Test
    public void textChallengeSubmitsTheEnteredText() {
        final TextChallengeView view = new TextChallengeView(activity);
        // The cast gives the method reference its listener type, so each submitted text is added
        // to events.
        view.setChallengeListener((TextChallengeListener) events::add);
        view.setChallenge(new TextChallenge("Submit"));
        show(view);

        final EditText editText = view.findViewById(R.id.editText_text);
        final Button button = view.findViewById(R.id.button_continue);
        assertEquals("Submit", button.getText().toString());
        // The info label points at the text field through labelFor.
        assertEquals(editText.getId(), ((TextView) view.findViewById(R.id.textView_infoLabel)).getLabelFor());

        editText.setText("123456");
        button.performClick();

        assertEquals(Collections.singletonList("123456"), events);
        // After one submission the continue button is disabled.
        assertFalse(button.isEnabled());
    }

    @Test
    public void outOfBandChallengeOpensTheAppAndContinues() {
        final OutOfBandChallengeView view = new OutOfBandChallengeView(activity);
        view.setChallengeListener(new OutOfBandChallengeListener() {
            @Override
            public void onContinue() {
                events.add("continue");
            }

            @Override
            public void onOpenApp(Uri appUri) {
                events.add(appUri);
            }
        });
        // The app URL and app button label given here are checked below; the last argument is left
        // null.
        view.setChallenge(new OutOfBandChallenge("bankapp://approve?id=7", "Open bank app", "Continue", null));
        show(view);

        final Button appButton = view.findViewById(R.id.button_app);
        assertEquals("Open bank app", appButton.getText().toString());
        appButton.performClick();
        view.findViewById(R.id.button_continue).performClick();

        // The app URL reaches onOpenApp parsed into a Uri, and this happens before the continue
        // call.
        assertEquals(Arrays.asList(Uri.parse("bankapp://approve?id=7"), "continue"), events);
    }

    @Test
    public void outOfBandChallengeWithoutAppUrlHidesTheAppButton() {
        final OutOfBandChallengeView view = new OutOfBandChallengeView(activity);
        // No listener or layout is needed, because visibility is set while binding the challenge.
        view.setChallenge(new OutOfBandChallenge(null, null, "Continue", null));

        assertEquals(View.GONE, view.findViewById(R.id.button_app).getVisibility());
    }

    private static List<SelectItem> items() {
        // Three items with ids a, b and c, so the reported ids show which rows were chosen.
        return Arrays.asList(new SelectItem("a", "Mobile"), new SelectItem("b", "Email"),
                new SelectItem("c", "Landline"));
    }

    private SelectChallengeView selectView(SelectChallenge.UiType uiType) {
        final SelectChallengeView view = new SelectChallengeView(activity);
        view.setChallengeListener((SelectChallengeListener) events::add);
        view.setChallenge(new SelectChallenge(uiType, items(), "Next"));
        show(view);
        return view;
    }

    /**
     * getChildAt counts visible rows, so a position matches an item only while the list is not
     * scrolled.
     */
    private static View row(SelectChallengeView view, int position) {
        return ((ListView) view.findViewById(R.id.listView_selectInfoItems)).getChildAt(position);
    }

    /**
     * Reads the check box inside a row to see whether that item is selected.
     */
    private static boolean checked(SelectChallengeView view, int position) {
        return ((CompoundButton) row(view, position).findViewById(R.id.checkBox_selected)).isChecked();
    }

    @Test
    public void singleSelectPreselectsTheFirstItemAndKeepsOneChoice() {
        final SelectChallengeView view = selectView(SelectChallenge.UiType.SINGLE_SELECT);
        // Single select starts with the first item already checked.
        assertTrue(checked(view, 0));

        // Tapping another row moves the single check to that row.
        row(view, 2).performClick();
        assertFalse(checked(view, 0));
        assertTrue(checked(view, 2));

        view.findViewById(R.id.button_next).performClick();
        // The listener gets a list of chosen ids, here just c.
        assertEquals(Collections.singletonList(Collections.singletonList("c")), events);
    }

    @Test
    public void multiSelectReportsIdsInTheOrderChosen() {
        // Taps c, a and b, then b again; the second tap unchecks b.
        final SelectChallengeView view = selectView(SelectChallenge.UiType.MULTI_SELECT);
        row(view, 2).performClick();
        row(view, 0).performClick();
        row(view, 1).performClick();
        row(view, 1).performClick();

        view.findViewById(R.id.button_next).performClick();
        // Ids come in tap order, not list order: c before a, and b is left out after its second
        // tap.
        assertEquals(Collections.singletonList(Arrays.asList("c", "a")), events);
    }

    @Test
    public void selectionSurvivesSaveAndRestore() {
        final SelectChallengeView before = selectView(SelectChallenge.UiType.MULTI_SELECT);
        row(before, 1).performClick();
        row(before, 2).performClick();
        // saveHierarchyState stores state keyed by view id, so a new view with the same ids can
        // take it back.
        final SparseArray<Parcelable> container = new SparseArray<>();
        before.saveHierarchyState(container);

        // A second view bound to the same multi-select challenge starts with nothing checked, as
        // the check on row 0 confirms.
        final SelectChallengeView after = selectView(SelectChallenge.UiType.MULTI_SELECT);
        after.restoreHierarchyState(container);
        assertTrue(checked(after, 1));
        assertTrue(checked(after, 2));
        assertFalse(checked(after, 0));

        after.findViewById(R.id.button_next).performClick();
        // After restore the ids are b then c, the order they were tapped before saving; only one
        // event exists because the first view never pressed Next.
        assertEquals(Collections.singletonList(Arrays.asList("b", "c")), events);
    }

    @Test
    public void singleSelectRefusesAnEmptyItemList() {
        final SelectChallengeView view = new SelectChallengeView(activity);
        // Single select preselects item 0, so an empty list throws IndexOutOfBoundsException as
        // soon as the challenge is set.
        assertThrows(IndexOutOfBoundsException.class, () -> view.setChallenge(
                new SelectChallenge(SelectChallenge.UiType.SINGLE_SELECT, Collections.<SelectItem>emptyList(), "Next")));
    }
}
