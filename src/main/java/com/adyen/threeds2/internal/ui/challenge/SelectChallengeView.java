/*
 * Shows a single-select or multi-select challenge as a ListView of checkable rows and submits the
 * ids of the chosen items to the SelectChallengeListener. The chosen items live in one
 * insertion-ordered set that the adapters and row holders share. The holders update the set from
 * checkbox events and mirror it onto the visible checkboxes. setSelectChallenge picks the adapter
 * by UI type, and single select starts with the first item chosen. The set is saved to and
 * restored from a SelectState.
 */
package com.adyen.threeds2.internal.ui.challenge;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.adyen.threeds2.R;
import com.adyen.threeds2.internal.protocol.message.challenge.Challenge;
import com.adyen.threeds2.internal.protocol.message.challenge.SelectChallenge;
import com.adyen.threeds2.internal.protocol.message.challenge.SelectItem;
import com.adyen.threeds2.internal.ui.listener.SelectChallengeListener;

import encoded.text.table.StringTable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class SelectChallengeView extends InfoChallengeView implements View.OnClickListener {

    /**
     * Keeps insertion order, so submitted ids follow the order in which items were chosen; equal
     * SelectItems collapse into one entry.
     */
    private final Set<SelectItem> selectedItems = new LinkedHashSet<>();

    private final ListView listView;
    private final Button nextButton;

    public SelectChallengeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // A fixed id lets the framework save and restore this view's state.
        setId(R.id.selectChallengeView);

        listView = findViewById(R.id.listView_selectInfoItems);
        nextButton = findViewById(R.id.button_next);
    }

    public SelectChallengeView(Context context) {
        this(context, null);
    }

    public SelectChallengeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SelectState selectState = new SelectState(superState);
        // The live set is stored by reference and is only read when the state is written to a
        // parcel.
        selectState.setItems(selectedItems);
        return selectState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The selection is rebuilt before super runs, and the cast expects the SelectState made by
        // onSaveInstanceState.
        setState((SelectState) state);
        super.onRestoreInstanceState(state);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (getChallengeListener() != null) {
            if (view.equals(nextButton)) {
                // Disabling before notifying stops a repeat submission; with no listener the click
                // does nothing.
                nextButton.setEnabled(false);

                // Ids follow the set's iteration order. In multi select with nothing ticked, the
                // list is empty.
                final List<String> selectResponse = toStringList(selectedItems);

                SelectChallengeListener listener = (SelectChallengeListener) getChallengeListener();
                listener.onSelect(selectResponse);
            }
        }
    }

    @Override
    protected int getChallengeLayoutId() {
        return R.layout.a3ds2_view_challenge_select;
    }

    @Override
    protected void bindChallenge(Challenge challenge) {
        setSelectChallenge((SelectChallenge) challenge);
    }

    protected void setSelectChallenge(SelectChallenge challenge) {
        // Any UI type other than SINGLE_SELECT or MULTI_SELECT throws before the next button is
        // set up.
        switch (challenge.getUiType()) {
            case SINGLE_SELECT:
                setupSingleSelect(challenge);
                break;

            case MULTI_SELECT:
                setupMultiSelect(challenge);
                break;

            default:
                throw new RuntimeException(StringTable.get(888) + challenge.getUiType());
        }

        nextButton.setText(challenge.getSubmitLabel());
        nextButton.setOnClickListener(this);
    }

    void select(SelectItem selectedItem) {
        selectedItems.add(selectedItem);
    }

    void deselect(SelectItem deselectedItem) {
        selectedItems.remove(deselectedItem);
    }

    void clearSelection() {
        selectedItems.clear();
    }

    boolean isSelected(SelectItem selectedItem) {
        return selectedItems.contains(selectedItem);
    }

    void checkItem(SelectItem itemToCheck) {
        // Only rows currently attached to the ListView are touched. Rows created later take their
        // state from bind, which reads the set.
        for (int i = 0; i < listView.getChildCount(); i++) {
            final ViewGroup viewGroup = (ViewGroup) listView.getChildAt(i);

            final CompoundButton checkBox
                    = viewGroup.findViewById(R.id.checkBox_selected);
            // Rows are matched by the SelectItem held in the checkbox tag, using its equals.
            if (checkBox.getTag().equals(itemToCheck)) {
                checkBox.setChecked(true);
            }
        }
    }

    void uncheckAll() {
        for (int i = 0; i < listView.getChildCount(); i++) {
            final ViewGroup viewGroup = (ViewGroup) listView.getChildAt(i);
            final CompoundButton checkBox
                    = viewGroup.findViewById(R.id.checkBox_selected);
            // Only boxes that are checked are changed.
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
            }
        }
    }

    private void setupSingleSelect(SelectChallenge challenge) {
        final List<SelectItem> selectItems = challenge.getSelectItems();

        // The challenge must hold at least one item, because get(0) throws on an empty list.
        clearSelection();
        // Preselect the first item
        select(selectItems.get(0));

        final ListAdapter adapter = new SingleSelectAdapter(this, selectItems);
        listView.setAdapter(adapter);
    }

    private void setupMultiSelect(SelectChallenge challenge) {
        final List<SelectItem> selectItems = challenge.getSelectItems();

        // Multi select starts with nothing chosen.
        clearSelection();
        final ListAdapter adapter = new MultiSelectAdapter(this, selectItems);
        listView.setAdapter(adapter);
    }

    private List<String> toStringList(Set<SelectItem> selectItems) {
        final List<String> selectedIds = new ArrayList<>();
        for (SelectItem selectedItem : selectItems) {
            selectedIds.add(selectedItem.getId());
        }
        return selectedIds;
    }

    /**
     * Rebuilds the set from the saved items, then clears the visible boxes and ticks those of the
     * saved items.
     */
    private void setState(SelectState selectState) {
        clearSelection();
        for (SelectItem selectedItem : selectState.getItems()) {
            select(selectedItem);
        }
        uncheckAll();
        for (SelectItem selectedItem : selectedItems) {
            checkItem(selectedItem);
        }
    }

    @Override
    public void setChallenge(Challenge challenge) {
        super.setChallenge(challenge);
    }

    private static final class SelectState extends BaseSavedState {

        /**
         * Lets the framework rebuild the state from a parcel written by writeToParcel.
         */
        public static final Creator<SelectState> CREATOR = new Creator<SelectState>() {

            @Override
            public SelectState createFromParcel(Parcel input) {
                return new SelectState(input);
            }

            @Override
            public SelectState[] newArray(int size) {
                return new SelectState[size];
            }
        };

        private Set<SelectItem> items;

        SelectState(Parcelable superState) {
            super(superState);
            items = new LinkedHashSet<>();
        }

        SelectState(Parcel in) {
            super(in);
            items = new LinkedHashSet<>();

            final Parcelable[] selectInfoItems
                    = in.readParcelableArray(SelectItem.class.getClassLoader());
            if (selectInfoItems != null) {
                for (Parcelable item : selectInfoItems) {
                    items.add((SelectItem) item);
                }
            }
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Written as an array in the set's iteration order, matching the read in the Parcel
            // constructor.
            out.writeParcelableArray(items.toArray(new SelectItem[0]), flags);
        }

        Set<SelectItem> getItems() {
            return items;
        }

        /* package-private */
        void setItems(Set<SelectItem> items) {
            this.items = items;
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    abstract class ItemAdapter extends BaseAdapter {
        private final List<SelectItem> items;

        ItemAdapter(List<SelectItem> items) {
            this.items = items;
        }

        abstract ItemHolder createHolder(ViewGroup parent);

        @Override
        public int getCount() {
            return items.size();
        }

        public SelectItem getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new holder and row on every call without using convertView, so each row's
            // checkbox state comes from bind and the shared set.
            final ItemHolder itemHolder = createHolder(parent);
            itemHolder.bind(getItemAt(position));
            return itemHolder.view;
        }
    }

    abstract class ItemHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        final View view;
        final TextView valueView;
        final CompoundButton checkBox;

        ItemHolder(View view) {
            this.view = view;
            // The whole row is clickable, and each subclass decides how a row click changes the
            // checkbox.
            view.setOnClickListener(this);
            valueView = view.findViewById(R.id.textView_value);
            checkBox = view.findViewById(R.id.checkBox_selected);
            checkBox.setOnCheckedChangeListener(this);
        }

        void bind(SelectItem item) {
            valueView.setText(item.getValue());
            // The tag is set before setChecked because the checked-change listener, already
            // attached, reads the item from it.
            checkBox.setTag(item);
            checkBox.setChecked(isSelected(item));
        }
    }

    final class SingleSelectItemHolder extends ItemHolder {
        SingleSelectItemHolder(View view) {
            super(view);
        }

        @Override
        public void onClick(View v) {
            // Clicking an already checked row does nothing, so a single-select row cannot be
            // unticked by a click.
            if (!checkBox.isChecked()) {
                checkBox.setChecked(true);
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking events are ignored. When a row is ticked, the set is reduced to its item
            // and the visible boxes are reset so that only this item's box stays ticked.
            if (isChecked) {
                final SelectItem item = (SelectItem) buttonView.getTag();

                clearSelection();
                select(item);

                uncheckAll();
                checkItem(item);
            }
        }
    }

    final class MultiSelectItemHolder extends ItemHolder {
        MultiSelectItemHolder(View view) {
            super(view);
        }

        @Override
        public void onClick(View view) {
            // A row click toggles the box, and the resulting checked-change event updates the set.
            checkBox.setChecked(!checkBox.isChecked());
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checking adds the row's item and unchecking removes it, so the set follows the
            // ticked boxes.
            final SelectItem item = (SelectItem) buttonView.getTag();

            if (isChecked) {
                select(item);
            } else {
                deselect(item);
            }
        }
    }
}
